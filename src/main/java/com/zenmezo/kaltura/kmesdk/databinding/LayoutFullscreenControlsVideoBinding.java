/*
 * Holds typed references to the views of the fullscreen video controls layout, so callers can
 * reach them without repeated lookups. A binding is created only through inflate or bind. inflate
 * turns the layout resource into a view tree and hands its root to bind. bind looks up thirteen
 * child views by id, requires every one of them, and passes them with the root to the private
 * constructor. Every field is final, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutFullscreenControlsVideoBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It holds the view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlsFrame;

  /**
   * A ConstraintLayout Group. It applies visibility changes to the views it references rather than
   * holding them as children.
   */
  @NonNull
  public final Group groupSettings;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivFullscreen;

  @NonNull
  public final AppCompatImageView ivLanguage;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final AppCompatTextView tvContentName;

  @NonNull
  public final AppCompatTextView tvDuration;

  private LayoutFullscreenControlsVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlsFrame, @NonNull Group groupSettings,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivFullscreen,
      @NonNull AppCompatImageView ivLanguage, @NonNull AppCompatImageView ivPlayPause,
      @NonNull AppCompatImageView ivSettings, @NonNull AppCompatImageView ivVolume,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSeekBar seekBar,
      @NonNull ConstraintLayout topContainer, @NonNull AppCompatTextView tvContentName,
      @NonNull AppCompatTextView tvDuration) {
    this.rootView = rootView;
    this.controlsFrame = controlsFrame;
    this.groupSettings = groupSettings;
    this.ivClose = ivClose;
    this.ivFullscreen = ivFullscreen;
    this.ivLanguage = ivLanguage;
    this.ivPlayPause = ivPlayPause;
    this.ivSettings = ivSettings;
    this.ivVolume = ivVolume;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.topContainer = topContainer;
    this.tvContentName = tvContentName;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullscreenControlsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The root therefore gets no layout params from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullscreenControlsVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while parent
    // still shapes the root's layout params. The root is then added by hand. A caller that passes
    // true must also pass a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_fullscreen_controls_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullscreenControlsVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id holding the first
    // required view that could not be found, and the lookups after it are never tried.
    missingId: {
      id = R.id.controlsFrame;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but of another class throws ClassCastException rather than reaching the
      // missing-view error.
      ConstraintLayout controlsFrame = ViewBindings.findChildViewById(rootView, id);
      if (controlsFrame == null) {
        break missingId;
      }

      id = R.id.groupSettings;
      Group groupSettings = ViewBindings.findChildViewById(rootView, id);
      if (groupSettings == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivFullscreen;
      AppCompatImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.ivLanguage;
      AppCompatImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      AppCompatImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      AppCompatImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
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

      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      AppCompatTextView tvContentName = ViewBindings.findChildViewById(rootView, id);
      if (tvContentName == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutFullscreenControlsVideoBinding((ConstraintLayout) rootView, controlsFrame,
          groupSettings, ivClose, ivFullscreen, ivLanguage, ivPlayPause, ivSettings, ivVolume,
          progressBar, seekBar, topContainer, tvContentName, tvDuration);
    }
    // Turns the stored id into its full resource name for the message. For example, if ivClose and
    // tvDuration are both absent, the block breaks at ivClose, and the exception names only that
    // id, in the package:id/ivClose form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
