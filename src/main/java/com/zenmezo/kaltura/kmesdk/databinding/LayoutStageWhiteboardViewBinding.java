/*
 * Binds the stage whiteboard layout, which is a slides view inside a MaterialCardView root. It
 * uses the same slides view type as the image stage binding, but here without a media container or
 * controls.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView;

public final class LayoutStageWhiteboardViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final KmeSlidesView slidesView;

  private LayoutStageWhiteboardViewBinding(@NonNull MaterialCardView rootView,
      @NonNull KmeSlidesView slidesView) {
    this.rootView = rootView;
    this.slidesView = slidesView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageWhiteboardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageWhiteboardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. The view is added to it afterwards when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_stage_whiteboard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageWhiteboardViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // There is a single lookup, so a failure always names slidesView.
    missingId: {
      id = R.id.slidesView;
      KmeSlidesView slidesView = ViewBindings.findChildViewById(rootView, id);
      if (slidesView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a MaterialCardView and throws ClassCastException
      // otherwise.
      return new LayoutStageWhiteboardViewBinding((MaterialCardView) rootView, slidesView);
    }
    // getResourceName expands the numeric id to a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
