/*
 * Binds the media view controls layout, which is a smaller control set than the fullscreen one.
 * inflate builds the tree and passes its root to bind. bind requires five child views:
 * controlsFrame, ivPlayPause, progressBar, seekBar and tvDuration. If all are found, it returns a
 * binding that holds them with the root. Otherwise it throws a NullPointerException naming the
 * first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutMediaViewControlsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlsFrame;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvDuration;

  /**
   * bind calls this only once all five lookups have returned non-null views.
   */
  private LayoutMediaViewControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlsFrame, @NonNull AppCompatImageView ivPlayPause,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSeekBar seekBar,
      @NonNull AppCompatTextView tvDuration) {
    this.rootView = rootView;
    this.controlsFrame = controlsFrame;
    this.ivPlayPause = ivPlayPause;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaViewControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, and the root is not attached anywhere. The caller has to add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaViewControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root instead of parent. When attachToParent is true, the root is
    // then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_media_view_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaViewControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id always holds the id being searched for, so a break carries the missing view's id out of
    // the block.
    missingId: {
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
      // The found view must be an AppCompatSeekBar or a subclass of it. Any other class with this
      // id throws ClassCastException on assignment.
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after every
      // lookup has already passed.
      return new LayoutMediaViewControlsBinding((ConstraintLayout) rootView, controlsFrame,
          ivPlayPause, progressBar, seekBar, tvDuration);
    }
    // For example, with seekBar absent, the block breaks after the seekBar lookup while id still
    // holds R.id.seekBar, and tvDuration is never searched. The message then ends with the
    // resource name for seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
