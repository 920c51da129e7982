/*
 * Gives typed, non-null references to the views of the layout_audio_clip_controls layout, a
 * FrameLayout root holding a ConstraintLayout frame with a barrier, a play/pause image, a progress
 * bar, a seek bar and two text views. The inflate overloads inflate the layout and pass its root
 * to bind. bind resolves all seven children by ID in a fixed order and throws on the first one
 * missing, so a constructed instance always has every field populated and callers can update them
 * without null checks.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutAudioClipControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout helper with no drawing of its own. It still has an ID, so it is looked up
   * like the visible views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout controlsFrame;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvAudioName;

  @NonNull
  public final AppCompatTextView tvDuration;

  private LayoutAudioClipControlsBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout controlsFrame, @NonNull AppCompatImageView ivPlayPause,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSeekBar seekBar,
      @NonNull AppCompatTextView tvAudioName, @NonNull AppCompatTextView tvDuration) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.controlsFrame = controlsFrame;
    this.ivPlayPause = ivPlayPause;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.tvAudioName = tvAudioName;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioClipControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioClipControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the layout root is returned and bound. parent only
    // contributes layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_audio_clip_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioClipControlsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go barrier, controlsFrame, ivPlayPause, progressBar, seekBar, tvAudioName,
    // tvDuration. id is set before each one, so if, for example, seekBar and tvDuration were both
    // absent, only seekBar would be reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.controlsFrame;
      ConstraintLayout controlsFrame = ViewBindings.findChildViewById(rootView, id);
      if (controlsFrame == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      AppCompatImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvAudioName;
      AppCompatTextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all seven
      // lookups have succeeded.
      return new LayoutAudioClipControlsBinding((FrameLayout) rootView, barrier, controlsFrame,
          ivPlayPause, progressBar, seekBar, tvAudioName, tvDuration);
    }
    // Converts the failed numeric ID into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
