/*
 * Gives typed access to the arrow, header icon and title views in the
 * item_participant_header_layout resource, rooted in a ConstraintLayout. Either inflate overload
 * inflates the layout without attaching it, optionally adds it to the parent, and then hands the
 * root to bind. bind resolves the three children in a fixed order and either returns a fully
 * populated holder or throws, naming the first absent view. No instance is ever built with a null
 * field.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemParticipantHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivArrow;

    /**
     * Typed as a plain ImageView rather than the AppCompat variant used by the other two children,
     * so the view with this id in the layout only has to be some ImageView.
     */
    @NonNull
    public final ImageView ivHeaderIcon;

    @NonNull
    public final AppCompatTextView tvTitle;

    private ItemParticipantHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivArrow, @NonNull ImageView ivHeaderIcon,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivHeaderIcon = ivHeaderIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemParticipantHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemParticipantHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that bind always receives the layout root; passing parent still
        // lets the root's layout parameters be resolved against it.
        View root = inflater.inflate(R.layout.item_participant_header_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemParticipantHeaderLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookup order is ivArrow, ivHeaderIcon, tvTitle. For example, if ivHeaderIcon is
            // absent, id is left at R.id.ivHeaderIcon and tvTitle is never searched.
            id = R.id.ivArrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ivHeaderIcon;
            ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderIcon == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ItemParticipantHeaderLayoutBinding((ConstraintLayout) rootView, ivArrow,
                    ivHeaderIcon, tvTitle);
        }
        // Resolves the remembered id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
