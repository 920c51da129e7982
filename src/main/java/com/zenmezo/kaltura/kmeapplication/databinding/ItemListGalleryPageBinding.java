/*
 * Wraps the gallery page layout, whose root is itself a GalleryPageView, so bind needs no child
 * lookups and only checks and casts the root.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryPageView;

public final class ItemListGalleryPageBinding implements ViewBinding {
  @NonNull
  private final GalleryPageView rootView;

  /**
   * The same object as rootView, because the layout's only bound view is its root.
   */
  @NonNull
  public final GalleryPageView galleryPageView;

  private ItemListGalleryPageBinding(@NonNull GalleryPageView rootView,
      @NonNull GalleryPageView galleryPageView) {
    this.rootView = rootView;
    this.galleryPageView = galleryPageView;
  }

  @Override
  @NonNull
  public GalleryPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListGalleryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListGalleryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the layout params. A true attachToParent needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.item_list_gallery_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListGalleryPageBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and leave both fields null, so a null root is rejected
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    GalleryPageView galleryPageView = (GalleryPageView) rootView;

    return new ItemListGalleryPageBinding((GalleryPageView) rootView, galleryPageView);
  }
}
