/*
 * Gives typed, non-null references to the views of the fragment_media_content layout: two image
 * views, a controls container and a media view, all under a FrameLayout root. The inflate
 * overloads inflate the layout and hand its root to bind, which resolves all four children by ID.
 * If any child is missing, bind throws instead of returning, so a built instance always has every
 * field set.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeMediaView;

public final class FragmentMediaContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView audioContentImageView;

  @NonNull
  public final AppCompatImageView contentDefaultImageView;

  @NonNull
  public final FrameLayout controlsViewContainer;

  @NonNull
  public final KmeMediaView mediaView;

  private FragmentMediaContentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView audioContentImageView,
      @NonNull AppCompatImageView contentDefaultImageView,
      @NonNull FrameLayout controlsViewContainer, @NonNull KmeMediaView mediaView) {
    this.rootView = rootView;
    this.audioContentImageView = audioContentImageView;
    this.contentDefaultImageView = contentDefaultImageView;
    this.controlsViewContainer = controlsViewContainer;
    this.mediaView = mediaView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachment happens below, so inflate returns the
    // layout root that bind expects. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_media_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. id keeps the ID of the failed lookup,
    // so if both image views were missing, only audioContentImageView would be reported.
    missingId: {
      id = R.id.audioContentImageView;
      AppCompatImageView audioContentImageView = ViewBindings.findChildViewById(rootView, id);
      if (audioContentImageView == null) {
        break missingId;
      }

      id = R.id.contentDefaultImageView;
      AppCompatImageView contentDefaultImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentDefaultImageView == null) {
        break missingId;
      }

      id = R.id.controlsViewContainer;
      FrameLayout controlsViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsViewContainer == null) {
        break missingId;
      }

      id = R.id.mediaView;
      KmeMediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view whose root is another type throws
      // ClassCastException.
      return new FragmentMediaContentBinding((FrameLayout) rootView, audioContentImageView,
          contentDefaultImageView, controlsViewContainer, mediaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
