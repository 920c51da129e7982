/*
 * Binds a ConstraintLayout-rooted bottom sheet that holds a content frame and a divider, with an
 * optional blur frame, badge image and tab strip. inflate builds the root detached, optionally
 * attaches it, and calls bind. bind requires only bottomSheetFrame and divider; the other three
 * may be missing and are then null. When the tab strip is present, LayoutRoomMainTabsBinding.bind
 * wraps its view, so the field is a nested binding rather than a view.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final FrameLayout blurView;

  /**
   * Same object as rootView, taken from the cast root rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final FrameLayout bottomSheetFrame;

  /**
   * Null when no view carries R.id.bottomTabs; otherwise the nested binding over that view.
   */
  @Nullable
  public final LayoutRoomMainTabsBinding bottomTabs;

  @NonNull
  public final View divider;

  @Nullable
  public final AppCompatImageView ivBadge;

  private LayoutRoomBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout blurView, @NonNull ConstraintLayout bottomSheetContainer,
      @NonNull FrameLayout bottomSheetFrame, @Nullable LayoutRoomMainTabsBinding bottomTabs,
      @NonNull View divider, @Nullable AppCompatImageView ivBadge) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetFrame = bottomSheetFrame;
    this.bottomTabs = bottomTabs;
    this.divider = divider;
    this.ivBadge = ivBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_room_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view, may be absent in some layout variants
      id = R.id.blurView;
      FrameLayout blurView = ViewBindings.findChildViewById(rootView, id);

      // The cast runs after the blurView lookup but before any required check, so a root that is
      // not a ConstraintLayout throws ClassCastException even if every ID exists.
      ConstraintLayout bottomSheetContainer = (ConstraintLayout) rootView;

      id = R.id.bottomSheetFrame;
      FrameLayout bottomSheetFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFrame == null) {
        break missingId;
      }

      LayoutRoomMainTabsBinding bottomTabs;
      id = R.id.bottomTabs;
      // Absence sets the field to null instead of breaking, so id may name bottomTabs for a
      // moment, but the divider lookup reassigns it before any later break.
      View bottomTabs_ = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabs_ == null) {
        bottomTabs = null;
      } else {
        bottomTabs = LayoutRoomMainTabsBinding.bind(bottomTabs_);
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      // Optional. For example, a layout with bottomSheetFrame and divider but no ivBadge still
      // binds, with ivBadge null.
      AppCompatImageView ivBadge = ViewBindings.findChildViewById(rootView, id);

      return new LayoutRoomBottomSheetBinding((ConstraintLayout) rootView, blurView,
          bottomSheetContainer, bottomSheetFrame, bottomTabs, divider, ivBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
