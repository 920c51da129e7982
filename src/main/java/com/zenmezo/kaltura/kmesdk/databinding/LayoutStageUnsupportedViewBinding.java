/*
 * Binds the stage layout for unsupported content: a MaterialCardView root holding one text view,
 * stored in the mediaViewContainer field. bind needs that single child, so a binding either holds
 * both views or is never created.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutStageUnsupportedViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as a text view, so it carries text rather than holding child views.
   */
  @NonNull
  public final AppCompatTextView mediaViewContainer;

  private LayoutStageUnsupportedViewBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView mediaViewContainer) {
    this.rootView = rootView;
    this.mediaViewContainer = mediaViewContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageUnsupportedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageUnsupportedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Attaching is done afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_stage_unsupported_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageUnsupportedViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, the only view the error can name is mediaViewContainer.
    missingId: {
      id = R.id.mediaViewContainer;
      AppCompatTextView mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewContainer == null) {
        break missingId;
      }

      // rootView must be a MaterialCardView, or the cast throws.
      return new LayoutStageUnsupportedViewBinding((MaterialCardView) rootView, mediaViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
