/*
 * Binds the stage layout for image content: a media container, a slides view and an included
 * controls layout, all under a MaterialCardView root. The controls are held as a nested binding,
 * not as a single view field. That binding is built by handing the found controls view to
 * LayoutFullscreenControlsSlidesBinding.bind, so callers reach those controls through
 * slideControls.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView;

public final class LayoutStageImageViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout mediaViewContainer;

  @NonNull
  public final LayoutFullscreenControlsSlidesBinding slideControls;

  @NonNull
  public final KmeSlidesView slidesView;

  private LayoutStageImageViewBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout mediaViewContainer,
      @NonNull LayoutFullscreenControlsSlidesBinding slideControls,
      @NonNull KmeSlidesView slidesView) {
    this.rootView = rootView;
    this.mediaViewContainer = mediaViewContainer;
    this.slideControls = slideControls;
    this.slidesView = slidesView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_stage_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageImageViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mediaViewContainer;
      FrameLayout mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewContainer == null) {
        break missingId;
      }

      id = R.id.slideControls;
      // Looked up as a plain View because it is only passed on to the nested binding's bind.
      View slideControls = ViewBindings.findChildViewById(rootView, id);
      if (slideControls == null) {
        break missingId;
      }
      // The nested bind runs before slidesView is checked, so it runs even when slidesView later
      // turns out to be missing. Any exception it throws ends this bind first.
      LayoutFullscreenControlsSlidesBinding binding_slideControls = LayoutFullscreenControlsSlidesBinding.bind(slideControls);

      id = R.id.slidesView;
      KmeSlidesView slidesView = ViewBindings.findChildViewById(rootView, id);
      if (slidesView == null) {
        break missingId;
      }

      return new LayoutStageImageViewBinding((MaterialCardView) rootView, mediaViewContainer,
          binding_slideControls, slidesView);
    }
    // Reached only by a break. id then names the first of mediaViewContainer, slideControls and
    // slidesView that was absent, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
