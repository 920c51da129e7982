/*
 * Gives typed access to the views of the layout_app_info_sheet resource: a ConstraintLayout
 * container, a divider and three text views. Both inflate overloads end in bind. bind first casts
 * the root into the container field, then resolves the four children in order, and returns a
 * holder only when all are found. Otherwise it throws, naming the first absent child.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutAppInfoSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, taken from the root by casting rather than by an id search.
     */
    @NonNull
    public final ConstraintLayout appInfoSheetContainer;

    /**
     * Typed as a plain View, so any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView tvAppVersion;

    @NonNull
    public final AppCompatTextView tvLibraries;

    @NonNull
    public final AppCompatTextView tvSentLogs;

    private LayoutAppInfoSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout appInfoSheetContainer, @NonNull View divider,
            @NonNull AppCompatTextView tvAppVersion, @NonNull AppCompatTextView tvLibraries,
            @NonNull AppCompatTextView tvSentLogs) {
        this.rootView = rootView;
        this.appInfoSheetContainer = appInfoSheetContainer;
        this.divider = divider;
        this.tvAppVersion = tvAppVersion;
        this.tvLibraries = tvLibraries;
        this.tvSentLogs = tvSentLogs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAppInfoSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAppInfoSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is fixed to false here so bind is given the inflated root, never parent.
        View root = inflater.inflate(R.layout.layout_app_info_sheet, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAppInfoSheetBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before any child is checked, and the container can never be reported
        // missing.
        ConstraintLayout appInfoSheetContainer = (ConstraintLayout) rootView;

        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Order is divider, tvAppVersion, tvLibraries, tvSentLogs. For example, if tvLibraries
            // is absent, id stays R.id.tvLibraries and tvSentLogs is never searched.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tvAppVersion;
            AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tvLibraries;
            AppCompatTextView tvLibraries = ViewBindings.findChildViewById(rootView, id);
            if (tvLibraries == null) {
                break missingId;
            }

            id = R.id.tvSentLogs;
            AppCompatTextView tvSentLogs = ViewBindings.findChildViewById(rootView, id);
            if (tvSentLogs == null) {
                break missingId;
            }

            return new LayoutAppInfoSheetBinding((ConstraintLayout) rootView,
                    appInfoSheetContainer, divider, tvAppVersion, tvLibraries, tvSentLogs);
        }
        // id holds the failed lookup's id, and getResourceName makes it readable in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
