/*
 * Binds the gallery layout and exposes a PageIndicator and a RecyclerView by field. Each inflate
 * path ends in bind, which looks both children up in order and gives up at the first absent one.
 * The instance then keeps fixed references for as long as the view tree lives.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.pager.PageIndicator;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageIndicator indicator;

  @NonNull
  public final RecyclerView rvRenderers;

  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageIndicator indicator, @NonNull RecyclerView rvRenderers) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.rvRenderers = rvRenderers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // id always holds the ID most recently searched for, so a break out of the labeled block lets
    // the message below name exactly that view. For example, a layout without rvRenderers reports
    // that name, not indicator's.
    int id;
    missingId: {
      id = R.id.indicator;
      PageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.rvRenderers;
      RecyclerView rvRenderers = ViewBindings.findChildViewById(rootView, id);
      if (rvRenderers == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type would be.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, indicator, rvRenderers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
