/*
 * Binds the fragment_presenter_content layout, a FrameLayout root holding one presenter view.
 * inflate inflates the layout and delegates to bind, which finds that one child by ID or throws. A
 * returned instance therefore always has presenterView set.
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

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.presenter.KmePresenterView;

public final class FragmentPresenterContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KmePresenterView presenterView;

  private FragmentPresenterContentBinding(@NonNull FrameLayout rootView,
      @NonNull KmePresenterView presenterView) {
    this.rootView = rootView;
    this.presenterView = presenterView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresenterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresenterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the manual addView below keeps the layout root as the
    // view that is bound. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_presenter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresenterContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a failure here is the only way to reach the exception below.
      id = R.id.presenterView;
      KmePresenterView presenterView = ViewBindings.findChildViewById(rootView, id);
      if (presenterView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentPresenterContentBinding((FrameLayout) rootView, presenterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
