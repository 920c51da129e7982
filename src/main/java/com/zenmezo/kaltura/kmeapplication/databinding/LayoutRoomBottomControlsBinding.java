/*
 * Binds the bottom room control bar. It holds audio, camera, microphone, menu, raise-hand,
 * recording and sharing image buttons, join and ask-to-join views, an auto-mute progress bar and a
 * stage access frame, plus chat, notes and participants controls that may be absent. inflate
 * creates the ConstraintLayout root detached, optionally attaches it, and calls bind. In bind,
 * each required lookup breaks to the error path when null, while optional ones are stored as found
 * and show up as null fields. bottomRoomControls is the root itself, not a looked-up child.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomBottomControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the cast root.
   */
  @NonNull
  public final ConstraintLayout bottomRoomControls;

  /**
   * Typed as View, so a view of any class with this ID passes the check.
   */
  @NonNull
  public final View btnAskToJoin;

  @NonNull
  public final AppCompatImageView btnAudio;

  /**
   * Null when the inflated layout has no view with this ID; check for null before use.
   */
  @Nullable
  public final AppCompatImageView btnChat;

  @NonNull
  public final View btnJoinStage;

  @NonNull
  public final AppCompatImageView btnMenu;

  @Nullable
  public final AppCompatImageView btnNotes;

  /**
   * Null when absent, and separately from tvParticipants, which has its own lookup and may be null
   * on its own.
   */
  @Nullable
  public final LinearLayoutCompat btnParticipants;

  @NonNull
  public final AppCompatImageView btnRaiseHand;

  @NonNull
  public final AppCompatImageView btnRecording;

  @NonNull
  public final AppCompatImageView btnSharing;

  @NonNull
  public final AppCompatImageView btnToggleCamera;

  @NonNull
  public final AppCompatImageView btnToggleMicro;

  @NonNull
  public final ProgressBar progressAutoMute;

  @NonNull
  public final FrameLayout stageAccessButtons;

  @Nullable
  public final AppCompatTextView tvParticipants;

  private LayoutRoomBottomControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomRoomControls, @NonNull View btnAskToJoin,
      @NonNull AppCompatImageView btnAudio, @Nullable AppCompatImageView btnChat,
      @NonNull View btnJoinStage, @NonNull AppCompatImageView btnMenu,
      @Nullable AppCompatImageView btnNotes, @Nullable LinearLayoutCompat btnParticipants,
      @NonNull AppCompatImageView btnRaiseHand, @NonNull AppCompatImageView btnRecording,
      @NonNull AppCompatImageView btnSharing, @NonNull AppCompatImageView btnToggleCamera,
      @NonNull AppCompatImageView btnToggleMicro, @NonNull ProgressBar progressAutoMute,
      @NonNull FrameLayout stageAccessButtons, @Nullable AppCompatTextView tvParticipants) {
    this.rootView = rootView;
    this.bottomRoomControls = bottomRoomControls;
    this.btnAskToJoin = btnAskToJoin;
    this.btnAudio = btnAudio;
    this.btnChat = btnChat;
    this.btnJoinStage = btnJoinStage;
    this.btnMenu = btnMenu;
    this.btnNotes = btnNotes;
    this.btnParticipants = btnParticipants;
    this.btnRaiseHand = btnRaiseHand;
    this.btnRecording = btnRecording;
    this.btnSharing = btnSharing;
    this.btnToggleCamera = btnToggleCamera;
    this.btnToggleMicro = btnToggleMicro;
    this.progressAutoMute = progressAutoMute;
    this.stageAccessButtons = stageAccessButtons;
    this.tvParticipants = tvParticipants;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomBottomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomBottomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_room_bottom_controls, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomBottomControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Although this cast is inside the labeled block, it still runs before any lookup, so a root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout bottomRoomControls = (ConstraintLayout) rootView;

      id = R.id.btnAskToJoin;
      View btnAskToJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnAskToJoin == null) {
        break missingId;
      }

      id = R.id.btnAudio;
      AppCompatImageView btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      id = R.id.btnChat;
      // No null check follows, so id points at btnChat only until the next assignment. Because
      // every required lookup reassigns id before it can break, the error message still names the
      // required view that was missing.
      AppCompatImageView btnChat = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnJoinStage;
      View btnJoinStage = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinStage == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      AppCompatImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNotes;
      // Optional like btnChat: if it is absent, btnNotes is null and binding continues.
      AppCompatImageView btnNotes = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnParticipants;
      // Also optional. For example, a layout holding btnParticipants without tvParticipants yields
      // a binding where btnParticipants is set and tvParticipants is null.
      LinearLayoutCompat btnParticipants = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnRaiseHand;
      AppCompatImageView btnRaiseHand = ViewBindings.findChildViewById(rootView, id);
      if (btnRaiseHand == null) {
        break missingId;
      }

      id = R.id.btnRecording;
      AppCompatImageView btnRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnRecording == null) {
        break missingId;
      }

      id = R.id.btnSharing;
      AppCompatImageView btnSharing = ViewBindings.findChildViewById(rootView, id);
      if (btnSharing == null) {
        break missingId;
      }

      id = R.id.btnToggleCamera;
      AppCompatImageView btnToggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleCamera == null) {
        break missingId;
      }

      id = R.id.btnToggleMicro;
      AppCompatImageView btnToggleMicro = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleMicro == null) {
        break missingId;
      }

      id = R.id.progressAutoMute;
      // A missing progressAutoMute stops here with id equal to R.id.progressAutoMute, even though
      // the earlier optional lookups each left their own ID in id.
      ProgressBar progressAutoMute = ViewBindings.findChildViewById(rootView, id);
      if (progressAutoMute == null) {
        break missingId;
      }

      id = R.id.stageAccessButtons;
      FrameLayout stageAccessButtons = ViewBindings.findChildViewById(rootView, id);
      if (stageAccessButtons == null) {
        break missingId;
      }

      id = R.id.tvParticipants;
      // This last lookup is optional, so reaching the return below means every required view was
      // found.
      AppCompatTextView tvParticipants = ViewBindings.findChildViewById(rootView, id);

      return new LayoutRoomBottomControlsBinding((ConstraintLayout) rootView, bottomRoomControls,
          btnAskToJoin, btnAudio, btnChat, btnJoinStage, btnMenu, btnNotes, btnParticipants,
          btnRaiseHand, btnRecording, btnSharing, btnToggleCamera, btnToggleMicro,
          progressAutoMute, stageAccessButtons, tvParticipants);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
