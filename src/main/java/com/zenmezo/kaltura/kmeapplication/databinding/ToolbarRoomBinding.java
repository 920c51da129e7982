/*
 * Binds the views of the toolbar_room layout into typed fields. The layout is a toolbar with a
 * leave-room control and a recording indicator made of an icon and a TimerView showing the
 * duration. Creation goes through inflate or bind, and bind resolves every view. Both container
 * layouts are looked up without touching id and without a null check, so a tree lacking them still
 * binds with those fields null. The toolbar field is the root itself.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.TimerView;

public final class ToolbarRoomBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final FrameLayout btnLeaveRoom;

  /**
   * Null when the bound tree has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout btnLeaveRoomContainer;

  @NonNull
  public final AppCompatImageView ivRec;

  @NonNull
  public final ConstraintLayout recIndicators;

  /**
   * Follows the same optional rule as btnLeaveRoomContainer and may be null.
   */
  @Nullable
  public final ConstraintLayout recIndicatorsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TimerView tvRecDuration;

  private ToolbarRoomBinding(@NonNull MaterialToolbar rootView, @NonNull FrameLayout btnLeaveRoom,
      @Nullable ConstraintLayout btnLeaveRoomContainer, @NonNull AppCompatImageView ivRec,
      @NonNull ConstraintLayout recIndicators, @Nullable ConstraintLayout recIndicatorsContainer,
      @NonNull MaterialToolbar toolbar, @NonNull TimerView tvRecDuration) {
    this.rootView = rootView;
    this.btnLeaveRoom = btnLeaveRoom;
    this.btnLeaveRoomContainer = btnLeaveRoomContainer;
    this.ivRec = ivRec;
    this.recIndicators = recIndicators;
    this.recIndicatorsContainer = recIndicatorsContainer;
    this.toolbar = toolbar;
    this.tvRecDuration = tvRecDuration;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRoomBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing required view;
    // the two container views are optional and may be null.
    int id;
    missingId: {
      id = R.id.btnLeaveRoom;
      FrameLayout btnLeaveRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveRoom == null) {
        break missingId;
      }

      // Passes the id constant directly instead of assigning id, so an absent container never
      // triggers the exception or changes which id gets reported.
      ConstraintLayout btnLeaveRoomContainer = ViewBindings.findChildViewById(rootView,
          R.id.btnLeaveRoomContainer);

      id = R.id.ivRec;
      AppCompatImageView ivRec = ViewBindings.findChildViewById(rootView, id);
      if (ivRec == null) {
        break missingId;
      }

      id = R.id.recIndicators;
      ConstraintLayout recIndicators = ViewBindings.findChildViewById(rootView, id);
      if (recIndicators == null) {
        break missingId;
      }

      ConstraintLayout recIndicatorsContainer = ViewBindings.findChildViewById(rootView,
          R.id.recIndicatorsContainer);

      // The root cast doubles as the toolbar reference. A root that is not a MaterialToolbar
      // throws ClassCastException here.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.tvRecDuration;
      TimerView tvRecDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecDuration == null) {
        break missingId;
      }

      return new ToolbarRoomBinding((MaterialToolbar) rootView, btnLeaveRoom,
          btnLeaveRoomContainer, ivRec, recIndicators, recIndicatorsContainer, toolbar,
          tvRecDuration);
    }
    // Only required views can land here. If ivRec is absent the message names ivRec, whether or
    // not the containers exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
