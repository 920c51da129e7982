/*
 * Binds the gallery self-view layout, a MaterialCardView holding two image buttons and a
 * KmeRendererView. bind resolves the close button, then the camera-switch button, then the
 * renderer, and throws on the first one absent. Only a fully resolved tree yields an instance,
 * whose final fields then point at those exact views.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView;

public final class FragmentGallerySelfViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView btnCloseSelfView;

  @NonNull
  public final AppCompatImageView btnSwitchCamera;

  @NonNull
  public final KmeRendererView renderer;

  private FragmentGallerySelfViewBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView btnCloseSelfView, @NonNull AppCompatImageView btnSwitchCamera,
      @NonNull KmeRendererView renderer) {
    this.rootView = rootView;
    this.btnCloseSelfView = btnCloseSelfView;
    this.btnSwitchCamera = btnSwitchCamera;
    this.renderer = renderer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card itself, typed as MaterialCardView so callers can use card-specific methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentGallerySelfViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGallerySelfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and the boolean decides whether it is then added to
    // parent. parent must be non-null when that boolean is true.
    View root = inflater.inflate(R.layout.fragment_gallery_self_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGallerySelfViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML IDs are snake_case, such as btn_close_self_view, while the fields are camelCase.
      // Renaming an ID in the layout means changing the R.id reference here as well.
      id = R.id.btn_close_self_view;
      AppCompatImageView btnCloseSelfView = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelfView == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      AppCompatImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.renderer;
      // A view with this ID that is not a KmeRendererView throws ClassCastException at this
      // assignment instead of taking the missing-view path.
      KmeRendererView renderer = ViewBindings.findChildViewById(rootView, id);
      if (renderer == null) {
        break missingId;
      }

      return new FragmentGallerySelfViewBinding((MaterialCardView) rootView, btnCloseSelfView,
          btnSwitchCamera, renderer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
