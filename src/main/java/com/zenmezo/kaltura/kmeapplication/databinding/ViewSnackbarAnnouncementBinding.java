/*
 * Binds the view_snackbar_announcement layout into typed fields. The layout has a close button, a
 * ParticipantAvatarView, user name, role and message labels, and a barrier. inflate builds the
 * tree and passes its root to bind, which resolves the required children in a fixed order and
 * throws for the first one absent. itemContainer is the root layout itself rather than a separate
 * child, so it and getRoot return the same object.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.ParticipantAvatarView;

public final class ViewSnackbarAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ParticipantAvatarView ivAvatar;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatTextView tvUserRole;

  private ViewSnackbarAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatImageView btnClose,
      @NonNull ConstraintLayout itemContainer, @NonNull ParticipantAvatarView ivAvatar,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvUserName,
      @NonNull AppCompatTextView tvUserRole) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnClose = btnClose;
    this.itemContainer = itemContainer;
    this.ivAvatar = ivAvatar;
    this.tvMessage = tvMessage;
    this.tvUserName = tvUserName;
    this.tvUserRole = tvUserRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSnackbarAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSnackbarAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_snackbar_announcement, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException. The
    // parent is still given to the inflater so the root receives layout params from it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSnackbarAnnouncementBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so it cannot break out of the block. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the avatar is
      // looked up.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.ivAvatar;
      // The generic lookup's result is cast to ParticipantAvatarView on assignment. A view with
      // this id of another type throws ClassCastException instead of reaching the missing-id path.
      ParticipantAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserRole;
      AppCompatTextView tvUserRole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRole == null) {
        break missingId;
      }

      return new ViewSnackbarAnnouncementBinding((ConstraintLayout) rootView, barrier, btnClose,
          itemContainer, ivAvatar, tvMessage, tvUserName, tvUserRole);
    }
    // For example, if tvUserName is missing, id still holds its value when the block breaks, so
    // the message names tvUserName even if tvUserRole is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
