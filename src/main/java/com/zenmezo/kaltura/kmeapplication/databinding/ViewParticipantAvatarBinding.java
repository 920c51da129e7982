/*
 * Binds the four child views of view_participant_avatar to typed fields: an avatar image, a
 * dial-in icon, and an initials label with its container. Here inflate adds the layout's content
 * directly into the caller's parent and then binds with that parent as the root. The parent
 * therefore becomes what getRoot returns, rather than a separate root being created.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ViewParticipantAvatarBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever parent the caller supplied to inflate or passed to
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivPartAvatar;

  @NonNull
  public final AppCompatImageView ivPartDailIn;

  @NonNull
  public final ConstraintLayout partInitialsContainer;

  @NonNull
  public final AppCompatTextView tvPartInitials;

  private ViewParticipantAvatarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivPartAvatar, @NonNull AppCompatImageView ivPartDailIn,
      @NonNull ConstraintLayout partInitialsContainer, @NonNull AppCompatTextView tvPartInitials) {
    this.rootView = rootView;
    this.ivPartAvatar = ivPartAvatar;
    this.ivPartDailIn = ivPartDailIn;
    this.partInitialsContainer = partInitialsContainer;
    this.tvPartInitials = tvPartInitials;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParticipantAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails immediately with a message naming parent, since the content must be attached to it and
    // bind then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so there is no
    // attachToParent choice and no overload without a parent.
    inflater.inflate(R.layout.view_participant_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewParticipantAvatarBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.ivPartAvatar;
      AppCompatImageView ivPartAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPartAvatar == null) {
        break missingId;
      }

      id = R.id.ivPartDailIn;
      AppCompatImageView ivPartDailIn = ViewBindings.findChildViewById(rootView, id);
      if (ivPartDailIn == null) {
        break missingId;
      }

      id = R.id.partInitialsContainer;
      ConstraintLayout partInitialsContainer = ViewBindings.findChildViewById(rootView, id);
      if (partInitialsContainer == null) {
        break missingId;
      }

      id = R.id.tvPartInitials;
      AppCompatTextView tvPartInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvPartInitials == null) {
        break missingId;
      }

      return new ViewParticipantAvatarBinding(rootView, ivPartAvatar, ivPartDailIn,
          partInitialsContainer, tvPartInitials);
    }
    // For example, if both icons exist but the initials container does not, id holds
    // R.id.partInitialsContainer and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
