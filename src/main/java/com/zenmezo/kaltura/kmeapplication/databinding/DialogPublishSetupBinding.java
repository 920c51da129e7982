/*
 * Wraps the dialog_publish_setup layout: a renderer preview inside a card, an amplitude view with
 * a guideline limit, and camera, microphone and audio image buttons. It also holds join and cancel
 * buttons, a blur view, a coordinator layout and a nested bottom-sheet binding. inflate builds the
 * view tree and passes its root to bind, which runs sixteen lookups in order, wraps the audioSheet
 * view in its own binding class, and throws on the first id it cannot find. Callers reach the
 * sheet's children through audioSheet rather than through fields here.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.SoundAmplitudeView;
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView;

public final class DialogPublishSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SoundAmplitudeView amplitudeView;

  /**
   * Holds a binding object built from the view found under R.id.audioSheet, so that sheet's own
   * children are reached through this field's members.
   */
  @NonNull
  public final LayoutRoomAudioBottomSheetBinding audioSheet;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final AppCompatImageView btnAudio;

  @NonNull
  public final MaterialButton btnCancelJoin;

  @NonNull
  public final MaterialButton btnJoinRoom;

  @NonNull
  public final AppCompatImageView btnSwitchCamera;

  @NonNull
  public final AppCompatImageView btnToggleCamera;

  @NonNull
  public final AppCompatImageView btnToggleMicro;

  @NonNull
  public final ConstraintLayout controlsContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final KmeRendererView preview;

  @NonNull
  public final MaterialCardView previewContainer;

  /**
   * A Guideline is a layout helper that draws nothing, yet it is bound like any other view, so
   * removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline topAmplitudeLimit;

  @NonNull
  public final AppCompatTextView tvCameraTurnedOff;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Called only from bind, once every required lookup, including the nested sheet binding, has
   * produced a value.
   */
  private DialogPublishSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull SoundAmplitudeView amplitudeView,
      @NonNull LayoutRoomAudioBottomSheetBinding audioSheet, @NonNull RealtimeBlurView blurView,
      @NonNull AppCompatImageView btnAudio, @NonNull MaterialButton btnCancelJoin,
      @NonNull MaterialButton btnJoinRoom, @NonNull AppCompatImageView btnSwitchCamera,
      @NonNull AppCompatImageView btnToggleCamera, @NonNull AppCompatImageView btnToggleMicro,
      @NonNull ConstraintLayout controlsContainer, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull KmeRendererView preview, @NonNull MaterialCardView previewContainer,
      @NonNull Guideline topAmplitudeLimit, @NonNull AppCompatTextView tvCameraTurnedOff,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.amplitudeView = amplitudeView;
    this.audioSheet = audioSheet;
    this.blurView = blurView;
    this.btnAudio = btnAudio;
    this.btnCancelJoin = btnCancelJoin;
    this.btnJoinRoom = btnJoinRoom;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnToggleCamera = btnToggleCamera;
    this.btnToggleMicro = btnToggleMicro;
    this.controlsContainer = controlsContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.preview = preview;
    this.previewContainer = previewContainer;
    this.topAmplitudeLimit = topAmplitudeLimit;
    this.tvCameraTurnedOff = tvCameraTurnedOff;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPublishSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params, and nothing is attached; the caller
    // must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPublishSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params but attach is false, so the inflater returns the
    // layout's own root; attachment happens by hand below when requested.
    View root = inflater.inflate(R.layout.dialog_publish_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPublishSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups proceed in this fixed order with id rewritten each time, so the exception below
      // names the first missing view in this sequence.
      id = R.id.amplitudeView;
      SoundAmplitudeView amplitudeView = ViewBindings.findChildViewById(rootView, id);
      if (amplitudeView == null) {
        break missingId;
      }

      id = R.id.audioSheet;
      // Looked up as a plain View because only its id is needed here; typed access comes from the
      // nested binding built after the null check.
      View audioSheet = ViewBindings.findChildViewById(rootView, id);
      if (audioSheet == null) {
        break missingId;
      }
      // The nested bind runs before blurView is looked up, so anything it throws propagates out of
      // this method before the remaining ids are checked and before the missing-view message below
      // can be built.
      LayoutRoomAudioBottomSheetBinding binding_audioSheet = LayoutRoomAudioBottomSheetBinding.bind(audioSheet);

      id = R.id.blurView;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnAudio;
      AppCompatImageView btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btnCancelJoin;
      MaterialButton btnCancelJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelJoin == null) {
        break missingId;
      }

      id = R.id.btnJoinRoom;
      MaterialButton btnJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRoom == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      AppCompatImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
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

      id = R.id.controlsContainer;
      ConstraintLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.preview;
      KmeRendererView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      MaterialCardView previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.topAmplitudeLimit;
      Guideline topAmplitudeLimit = ViewBindings.findChildViewById(rootView, id);
      if (topAmplitudeLimit == null) {
        break missingId;
      }

      id = R.id.tvCameraTurnedOff;
      AppCompatTextView tvCameraTurnedOff = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTurnedOff == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; the nested binding object,
      // not the raw sheet view, goes into audioSheet.
      return new DialogPublishSetupBinding((ConstraintLayout) rootView, amplitudeView,
          binding_audioSheet, blurView, btnAudio, btnCancelJoin, btnJoinRoom, btnSwitchCamera,
          btnToggleCamera, btnToggleMicro, controlsContainer, coordinatorLayout, preview,
          previewContainer, topAmplitudeLimit, tvCameraTurnedOff, tvTitle);
    }
    // Reached only by a break, when id holds the failed lookup's id; getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
