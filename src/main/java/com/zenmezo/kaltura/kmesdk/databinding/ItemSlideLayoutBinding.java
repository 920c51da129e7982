/*
 * Binds the item_slide_layout layout: an image view and a number text view inside a
 * ConstraintLayout root, with the root also exposed as a public field. bind looks up the two
 * children by ID and throws if either is missing. The root field is never looked up; it is the
 * cast root itself.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class ItemSlideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSlide;

  /**
   * Refers to the same object as rootView, since bind fills it by casting the root and not by an
   * ID lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvSlideNumber;

  private ItemSlideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSlide, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvSlideNumber) {
    this.rootView = rootView;
    this.ivSlide = ivSlide;
    this.root = root;
    this.tvSlideNumber = tvSlideNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so that the layout root, not the parent, is bound. parent only
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_slide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlideLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSlide;
      AppCompatImageView ivSlide = ViewBindings.findChildViewById(rootView, id);
      if (ivSlide == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds ivSlide's ID. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, before tvSlideNumber is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvSlideNumber;
      AppCompatTextView tvSlideNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideNumber == null) {
        break missingId;
      }

      return new ItemSlideLayoutBinding((ConstraintLayout) rootView, ivSlide, root, tvSlideNumber);
    }
    // id is the ID of the lookup that failed: ivSlide or tvSlideNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
