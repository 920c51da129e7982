/*
 * Binds three image views inside a ConstraintLayout-rooted layout: all cameras, all microphones
 * and public chat. inflate builds the layout detached, adds it to parent only when attachToParent
 * is true, and then calls bind. bind checks the three IDs in order and either returns a fully
 * populated binding or throws, naming the first absent view.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomAdminControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAllCams;

  @NonNull
  public final AppCompatImageView ivAllMics;

  @NonNull
  public final AppCompatImageView ivPublicChat;

  private LayoutRoomAdminControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAllCams, @NonNull AppCompatImageView ivAllMics,
      @NonNull AppCompatImageView ivPublicChat) {
    this.rootView = rootView;
    this.ivAllCams = ivAllCams;
    this.ivAllMics = ivAllMics;
    this.ivPublicChat = ivPublicChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomAdminControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root sits outside any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomAdminControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_room_admin_controls, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with a null parent and true, this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomAdminControlsBinding bind(@NonNull View rootView) {
    // Worked case: if ivAllCams and ivAllMics are found but ivPublicChat is not, id equals
    // R.id.ivPublicChat at the break. getResourceName then turns it into a name of the form
    // package:id/ivPublicChat for the exception text.
    int id;
    missingId: {
      id = R.id.ivAllCams;
      AppCompatImageView ivAllCams = ViewBindings.findChildViewById(rootView, id);
      if (ivAllCams == null) {
        break missingId;
      }

      id = R.id.ivAllMics;
      AppCompatImageView ivAllMics = ViewBindings.findChildViewById(rootView, id);
      if (ivAllMics == null) {
        break missingId;
      }

      id = R.id.ivPublicChat;
      AppCompatImageView ivPublicChat = ViewBindings.findChildViewById(rootView, id);
      if (ivPublicChat == null) {
        break missingId;
      }

      return new LayoutRoomAdminControlsBinding((ConstraintLayout) rootView, ivAllCams, ivAllMics,
          ivPublicChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
