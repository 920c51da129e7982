/*
 * Exposes the scaled gallery content layout as a ConstraintLayout top view plus five children.
 * These children use the same R.id names as their counterparts in the gallery content layout, but
 * there are no presenter, draggable, separator or stage views here. bind looks the five up in a
 * fixed order and throws on the first missing one. inflate always routes through bind, so any
 * instance it returns has every field non-null.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentGalleryContentScaledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnScaleContent;

  @NonNull
  public final FragmentContainerView contentFrame;

  @NonNull
  public final FrameLayout contentRoot;

  @NonNull
  public final RecyclerView rvActiveSpeaker;

  @NonNull
  public final FrameLayout speakerRoot;

  private FragmentGalleryContentScaledBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnScaleContent, @NonNull FragmentContainerView contentFrame,
      @NonNull FrameLayout contentRoot, @NonNull RecyclerView rvActiveSpeaker,
      @NonNull FrameLayout speakerRoot) {
    this.rootView = rootView;
    this.btnScaleContent = btnScaleContent;
    this.contentFrame = contentFrame;
    this.contentRoot = contentRoot;
    this.rvActiveSpeaker = rvActiveSpeaker;
    this.speakerRoot = speakerRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryContentScaledBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the top view's XML layout attributes are not turned into layout params at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryContentScaledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gallery_content_scaled, parent, false);
    // Attachment happens here rather than inside inflate, so the view is fully inflated before it
    // joins parent. A true flag with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryContentScaledBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so the throw below can name whichever of the five
    // lookups failed, e.g. speakerRoot when the first four succeed.
    int id;
    missingId: {
      id = R.id.btnScaleContent;
      AppCompatImageView btnScaleContent = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleContent == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FragmentContainerView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      FrameLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.rvActiveSpeaker;
      RecyclerView rvActiveSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rvActiveSpeaker == null) {
        break missingId;
      }

      id = R.id.speakerRoot;
      FrameLayout speakerRoot = ViewBindings.findChildViewById(rootView, id);
      if (speakerRoot == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied only once all children are present, so a wrong top
      // view type surfaces as ClassCastException only for an otherwise complete layout.
      return new FragmentGalleryContentScaledBinding((ConstraintLayout) rootView, btnScaleContent,
          contentFrame, contentRoot, rvActiveSpeaker, speakerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
