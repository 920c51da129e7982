/*
 * Gives typed access to the icon and label views inside the item_moderator_action_tickable_layout
 * resource, rooted in a ConstraintLayout. Its fields, lookups and failure handling match the
 * pressable action item, but it inflates a different layout resource. Both inflate overloads end
 * in bind, which resolves the children in order and builds the holder only once both are present.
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

public final class ItemModeratorActionTickableLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivActionIcon;

    @NonNull
    public final AppCompatTextView tvActionName;

    private ItemModeratorActionTickableLayoutBinding(@NonNull ConstraintLayout rootView,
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
    public static ItemModeratorActionTickableLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModeratorActionTickableLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters, because attaching is done separately below;
        // this way bind receives the inflated root and not parent.
        View root = inflater.inflate(R.layout.item_moderator_action_tickable_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModeratorActionTickableLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // ivActionIcon is checked first, so if both children are absent the exception names
            // ivActionIcon and tvActionName is never looked up.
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

            // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
            return new ItemModeratorActionTickableLayoutBinding((ConstraintLayout) rootView, ivActionIcon, tvActionName);
        }
        // Reached only through a break, with id holding the id of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
