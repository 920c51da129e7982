/*
 * Binds the stage screen-sharing layout: a renderer view and a zoom layout under a
 * ConstraintLayout root, found by id and kept as final fields. Both inflate overloads end in bind,
 * which needs both views and throws naming the first one absent.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.ui.widget.zoom.ZoomLayout;
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView;

public final class LayoutStageScreenSharingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KmeRendererView screenShareRenderer;

  @NonNull
  public final ZoomLayout zoomLayout;

  private LayoutStageScreenSharingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull KmeRendererView screenShareRenderer, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.screenShareRenderer = screenShareRenderer;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageScreenSharingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageScreenSharingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params suited to parent.
    // Because addView is called manually afterwards, a true attachToParent with a null parent
    // throws.
    View root = inflater.inflate(R.layout.layout_stage_screen_sharing_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageScreenSharingViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // screenShareRenderer is checked before zoomLayout. If the renderer is missing, the error
    // names it and zoomLayout is not looked up at all.
    missingId: {
      id = R.id.screenShareRenderer;
      KmeRendererView screenShareRenderer = ViewBindings.findChildViewById(rootView, id);
      if (screenShareRenderer == null) {
        break missingId;
      }

      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when a view of another type is
      // bound.
      return new LayoutStageScreenSharingViewBinding((ConstraintLayout) rootView, screenShareRenderer,
          zoomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
