/*
 * Binds the slides layout, which holds a slide image, a slides list, a zoom layout, and a
 * whiteboard view with its container. Unlike the other bindings in this package it has no
 * standalone inflate. The layout is always inflated straight into a required parent, and that same
 * parent is the root handed to bind. All five lookups must succeed before the binding is built.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.whiteboard.KmeWhiteboardView;
import com.zenmezo.kaltura.kmesdk.ui.widget.zoom.ZoomLayout;

public final class LayoutSlidesViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent the caller passed, not a view this layout
   * declares.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivSlide;

  @NonNull
  public final RecyclerView rvSlides;

  @NonNull
  public final FrameLayout whiteboardContainer;

  @NonNull
  public final KmeWhiteboardView whiteboardLayout;

  @NonNull
  public final ZoomLayout zoomLayout;

  private LayoutSlidesViewBinding(@NonNull View rootView, @NonNull AppCompatImageView ivSlide,
      @NonNull RecyclerView rvSlides, @NonNull FrameLayout whiteboardContainer,
      @NonNull KmeWhiteboardView whiteboardLayout, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.ivSlide = ivSlide;
    this.rvSlides = rvSlides;
    this.whiteboardContainer = whiteboardContainer;
    this.whiteboardLayout = whiteboardLayout;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlidesViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with its name in the message. Without this check the
    // layout would be inflated unattached and bind would receive null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so its return value is
    // ignored. Lookups then start from parent, covering every child parent holds.
    inflater.inflate(R.layout.layout_slides_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSlidesViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, and the first null ends the block. For example, if only
    // zoomLayout is absent, the four earlier views are found and the error names zoomLayout.
    missingId: {
      id = R.id.ivSlide;
      AppCompatImageView ivSlide = ViewBindings.findChildViewById(rootView, id);
      if (ivSlide == null) {
        break missingId;
      }

      id = R.id.rvSlides;
      RecyclerView rvSlides = ViewBindings.findChildViewById(rootView, id);
      if (rvSlides == null) {
        break missingId;
      }

      id = R.id.whiteboardContainer;
      FrameLayout whiteboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (whiteboardContainer == null) {
        break missingId;
      }

      id = R.id.whiteboardLayout;
      KmeWhiteboardView whiteboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (whiteboardLayout == null) {
        break missingId;
      }

      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type works as the root here.
      return new LayoutSlidesViewBinding(rootView, ivSlide, rvSlides, whiteboardContainer,
          whiteboardLayout, zoomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
