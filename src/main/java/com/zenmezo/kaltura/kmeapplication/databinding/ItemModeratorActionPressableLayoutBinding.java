/*
 * Gives typed access to the icon and label views inside the item_moderator_action_pressable_layout
 * resource, rooted in a ConstraintLayout. Both inflate overloads end in bind. bind looks up each
 * child under the root in a fixed order and builds the holder only if every lookup succeeds. The
 * instance only stores the references it is given, so it stays valid for as long as that inflated
 * view tree is in use.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemModeratorActionPressableLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivActionIcon;

    @NonNull
    public final AppCompatTextView tvActionName;

    private ItemModeratorActionPressableLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivActionIcon, @NonNull AppCompatTextView tvActionName) {
        this.rootView = rootView;
        this.ivActionIcon = ivActionIcon;
        this.tvActionName = tvActionName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemModeratorActionPressableLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModeratorActionPressableLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed as false here, so parent only supplies layout
        // parameters. Attaching, when asked for, is done by hand below. bind therefore always
        // receives the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.item_moderator_action_pressable_layout, parent, false);
        if (attachToParent) {
            // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModeratorActionPressableLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.ivActionIcon;
            AppCompatImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivActionIcon == null) {
                break missingId;
            }

            id = R.id.tvActionName;
            AppCompatTextView tvActionName = ViewBindings.findChildViewById(rootView, id);
            if (tvActionName == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // fails here with ClassCastException, after both children were found.
            return new ItemModeratorActionPressableLayoutBinding((ConstraintLayout) rootView, ivActionIcon, tvActionName);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into its full resource name so the exception message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
