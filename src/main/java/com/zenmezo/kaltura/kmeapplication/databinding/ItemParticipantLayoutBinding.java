/*
 * Gives typed access to the seven views of the item_participant_layout resource: an avatar, four
 * status images and two text views under a ConstraintLayout root. inflate builds the view tree
 * detached, attaches it to the parent only on request, and passes the root to bind. bind looks the
 * children up one by one in declaration order and gives up at the first absent one, so a holder
 * only exists when all seven were found. Fields are final and set once in the private constructor,
 * which only bind calls.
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
import com.zenmezo.kaltura.kmeapplication.view.widget.ParticipantAvatarView;

public final class ItemParticipantLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the custom ParticipantAvatarView type. findChildViewById returns whatever view carries
   * this id, so a view of another class under R.id.ivAvatar makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ParticipantAvatarView ivAvatar;

  @NonNull
  public final AppCompatImageView ivMicState;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final AppCompatImageView ivRaiseHand;

  @NonNull
  public final AppCompatImageView ivWebcamState;

  @NonNull
  public final AppCompatTextView tvFullName;

  @NonNull
  public final AppCompatTextView tvUserRole;

  private ItemParticipantLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParticipantAvatarView ivAvatar, @NonNull AppCompatImageView ivMicState,
      @NonNull AppCompatImageView ivPhone, @NonNull AppCompatImageView ivRaiseHand,
      @NonNull AppCompatImageView ivWebcamState, @NonNull AppCompatTextView tvFullName,
      @NonNull AppCompatTextView tvUserRole) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivMicState = ivMicState;
    this.ivPhone = ivPhone;
    this.ivRaiseHand = ivRaiseHand;
    this.ivWebcamState = ivWebcamState;
    this.tvFullName = tvFullName;
    this.tvUserRole = tvUserRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParticipantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParticipantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that inflate returns the layout root, not parent, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.item_participant_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since this branch runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParticipantLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step overwrites id before searching, so at a break it names exactly the failed
      // lookup. For example, if ivPhone is absent, ivAvatar and ivMicState have been found, id
      // equals R.id.ivPhone, and ivRaiseHand, ivWebcamState, tvFullName and tvUserRole are never
      // searched.
      id = R.id.ivAvatar;
      ParticipantAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivMicState;
      AppCompatImageView ivMicState = ViewBindings.findChildViewById(rootView, id);
      if (ivMicState == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      AppCompatImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivRaiseHand;
      AppCompatImageView ivRaiseHand = ViewBindings.findChildViewById(rootView, id);
      if (ivRaiseHand == null) {
        break missingId;
      }

      id = R.id.ivWebcamState;
      AppCompatImageView ivWebcamState = ViewBindings.findChildViewById(rootView, id);
      if (ivWebcamState == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvUserRole;
      AppCompatTextView tvUserRole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRole == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout, even
      // though all seven children were found.
      return new ItemParticipantLayoutBinding((ConstraintLayout) rootView, ivAvatar, ivMicState,
          ivPhone, ivRaiseHand, ivWebcamState, tvFullName, tvUserRole);
    }
    // Turns the stored id into its resource name so the thrown message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
