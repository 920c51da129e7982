/*
 * Binds the stage video layout: a preview image, a progress bar and a video frame inside a
 * FrameLayout root, each found by id and kept as a final field. Both inflate overloads funnel into
 * bind, which builds the binding only when all three are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutStageVideoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView preview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout videoFrame;

  private LayoutStageVideoViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView preview, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout videoFrame) {
    this.rootView = rootView;
    this.preview = preview;
    this.progressBar = progressBar;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, so the root gets parent's layout
    // params. Attaching happens afterwards through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_stage_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageVideoViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is preview, progressBar, videoFrame. For example, with preview present and progressBar
    // absent, the message names progressBar and videoFrame is never checked.
    missingId: {
      id = R.id.preview;
      AppCompatImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoFrame;
      FrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a FrameLayout.
      return new LayoutStageVideoViewBinding((FrameLayout) rootView, preview, progressBar,
          videoFrame);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
