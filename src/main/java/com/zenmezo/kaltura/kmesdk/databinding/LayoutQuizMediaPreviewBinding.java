/*
 * Binds the quiz media preview layout: a ConstraintLayout root with a default content preview
 * image, a media preview image, and a media type icon and description next to a media type
 * container. The inflate methods build the tree and pass its root to bind. bind finds the five
 * children in order, throws with the name of the first absent one, and stores them in final public
 * fields for direct use.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain ImageView while the other images are AppCompatImageView, so the lookup in
   * bind accepts either class for this id.
   */
  @NonNull
  public final ImageView ivDefaultContentPreview;

  @NonNull
  public final AppCompatImageView ivQuizMediaPreview;

  @NonNull
  public final AppCompatImageView ivQuizMediaType;

  @NonNull
  public final AppCompatTextView ivQuizMediaTypeDesc;

  @NonNull
  public final ConstraintLayout mediaTypeContainer;

  /**
   * Private, reachable only from bind after every view has been found.
   */
  private LayoutQuizMediaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDefaultContentPreview, @NonNull AppCompatImageView ivQuizMediaPreview,
      @NonNull AppCompatImageView ivQuizMediaType, @NonNull AppCompatTextView ivQuizMediaTypeDesc,
      @NonNull ConstraintLayout mediaTypeContainer) {
    this.rootView = rootView;
    this.ivDefaultContentPreview = ivDefaultContentPreview;
    this.ivQuizMediaPreview = ivQuizMediaPreview;
    this.ivQuizMediaType = ivQuizMediaType;
    this.ivQuizMediaTypeDesc = ivQuizMediaTypeDesc;
    this.mediaTypeContainer = mediaTypeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container or attachment; the caller places the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's own root for bind. Attaching is a
    // separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_quiz_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizMediaPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so after a break id names the absent view;
    // ivDefaultContentPreview is checked first and mediaTypeContainer last.
    missingId: {
      id = R.id.ivDefaultContentPreview;
      ImageView ivDefaultContentPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultContentPreview == null) {
        break missingId;
      }

      id = R.id.ivQuizMediaPreview;
      AppCompatImageView ivQuizMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivQuizMediaPreview == null) {
        break missingId;
      }

      id = R.id.ivQuizMediaType;
      AppCompatImageView ivQuizMediaType = ViewBindings.findChildViewById(rootView, id);
      if (ivQuizMediaType == null) {
        break missingId;
      }

      id = R.id.ivQuizMediaTypeDesc;
      AppCompatTextView ivQuizMediaTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivQuizMediaTypeDesc == null) {
        break missingId;
      }

      id = R.id.mediaTypeContainer;
      ConstraintLayout mediaTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeContainer == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; any other type throws
      // ClassCastException here, after all lookups have succeeded.
      return new LayoutQuizMediaPreviewBinding((ConstraintLayout) rootView,
          ivDefaultContentPreview, ivQuizMediaPreview, ivQuizMediaType, ivQuizMediaTypeDesc,
          mediaTypeContainer);
    }
    // Converts the id to its resource name, for example the mediaTypeContainer entry when only
    // that container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
