/*
 * Binds the fragment_slides_content layout: a MaterialCardView root with a media container, an
 * included controls layout and a slides view. bind looks them up in that order. It wraps the
 * included layout in its own LayoutFullscreenControlsSlidesBinding, so slideControls gives typed
 * access to that nested layout's views. Any missing view makes bind throw, so a built instance has
 * all three fields set.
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

public final class FragmentSlidesContentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout mediaViewContainer;

  @NonNull
  public final LayoutFullscreenControlsSlidesBinding slideControls;

  @NonNull
  public final KmeSlidesView slidesView;

  private FragmentSlidesContentBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout mediaViewContainer, @NonNull LayoutFullscreenControlsSlidesBinding slideControls,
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
  public static FragmentSlidesContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlidesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching happens below, so bind gets the layout root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_slides_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlidesContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mediaViewContainer;
      FrameLayout mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewContainer == null) {
        break missingId;
      }

      id = R.id.slideControls;
      // The included layout is found as a plain View, because its own binding class is what types
      // its children.
      View slideControls = ViewBindings.findChildViewById(rootView, id);
      if (slideControls == null) {
        break missingId;
      }
      // Binding the nested layout runs its own lookups before slidesView is checked. A view
      // missing inside the include therefore throws from that class first, with that class's
      // message.
      LayoutFullscreenControlsSlidesBinding binding_slideControls = LayoutFullscreenControlsSlidesBinding.bind(slideControls);

      id = R.id.slidesView;
      KmeSlidesView slidesView = ViewBindings.findChildViewById(rootView, id);
      if (slidesView == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView; any other root throws
      // ClassCastException.
      return new FragmentSlidesContentBinding((MaterialCardView) rootView, mediaViewContainer,
          binding_slideControls, slidesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
