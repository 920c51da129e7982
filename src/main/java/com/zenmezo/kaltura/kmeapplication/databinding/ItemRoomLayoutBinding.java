/*
 * Gives typed access to the avatar image, title and summary text views of the item_room_layout
 * resource, whose root is a MaterialCardView. inflate produces the detached tree, attaches it to
 * the parent only if asked, and calls bind. bind searches for the three children, takes the card
 * itself as the root field, and returns a holder only once every child is found.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemRoomLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView ivRoomAvatar;

  /**
   * Refers to the same MaterialCardView as rootView; bind takes it from the root by casting, not
   * by searching.
   */
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final AppCompatTextView tvRoomSummary;

  @NonNull
  public final AppCompatTextView tvRoomTitle;

  private ItemRoomLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView ivRoomAvatar, @NonNull MaterialCardView root,
      @NonNull AppCompatTextView tvRoomSummary, @NonNull AppCompatTextView tvRoomTitle) {
    this.rootView = rootView;
    this.ivRoomAvatar = ivRoomAvatar;
    this.root = root;
    this.tvRoomSummary = tvRoomSummary;
    this.tvRoomTitle = tvRoomTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached guarantees bind gets the card root; attaching is handled separately.
    View root = inflater.inflate(R.layout.item_room_layout, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivRoomAvatar;
      AppCompatImageView ivRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomAvatar == null) {
        break missingId;
      }

      // Placed between lookups but performs none, so id is not changed. A root that is not a
      // MaterialCardView throws ClassCastException here, before tvRoomSummary is searched.
      MaterialCardView root = (MaterialCardView) rootView;

      id = R.id.tvRoomSummary;
      AppCompatTextView tvRoomSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomSummary == null) {
        break missingId;
      }

      // If both text views are absent, the exception names tvRoomSummary, because it is checked
      // before tvRoomTitle.
      id = R.id.tvRoomTitle;
      AppCompatTextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      return new ItemRoomLayoutBinding((MaterialCardView) rootView, ivRoomAvatar, root,
          tvRoomSummary, tvRoomTitle);
    }
    // Reached only by a break; id holds the last failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
