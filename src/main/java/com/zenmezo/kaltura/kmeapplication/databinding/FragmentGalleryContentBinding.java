/*
 * Holds typed references to every view in the gallery content layout, whose top view is a
 * KmeResizableContentLayout. bind walks eleven child IDs in a fixed order, from btnScaleContent to
 * stageViewFrame, and stops with a NullPointerException naming the first one that is absent. The
 * instance is built only when all eleven are found. The top view is exposed twice, through getRoot
 * and the resizableLayout field, so both reach the same object. All fields are final and set once,
 * so a binding stays tied to the tree it was built from.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.resources.widget.content.KmeResizableContentLayout;

public final class FragmentGalleryContentBinding implements ViewBinding {
  @NonNull
  private final KmeResizableContentLayout rootView;

  @NonNull
  public final AppCompatImageView btnScaleContent;

  @NonNull
  public final FragmentContainerView contentFrame;

  @NonNull
  public final FrameLayout contentRoot;

  @NonNull
  public final FrameLayout draggableView;

  @NonNull
  public final MaterialCardView presenterCard;

  @NonNull
  public final FragmentContainerView presenterFrame;

  /**
   * This field is the top view itself, not a child, so it needs no ID lookup and is identical to
   * rootView.
   */
  @NonNull
  public final KmeResizableContentLayout resizableLayout;

  @NonNull
  public final RecyclerView rvActiveSpeaker;

  @NonNull
  public final Guideline separator;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted by bind.
   */
  @NonNull
  public final View separatorWithOffset;

  @NonNull
  public final FrameLayout speakerRoot;

  @NonNull
  public final FrameLayout stageViewFrame;

  private FragmentGalleryContentBinding(@NonNull KmeResizableContentLayout rootView,
      @NonNull AppCompatImageView btnScaleContent,
      @NonNull FragmentContainerView contentFrame, @NonNull FrameLayout contentRoot,
      @NonNull FrameLayout draggableView, @NonNull MaterialCardView presenterCard,
      @NonNull FragmentContainerView presenterFrame,
      @NonNull KmeResizableContentLayout resizableLayout,
      @NonNull RecyclerView rvActiveSpeaker, @NonNull Guideline separator,
      @NonNull View separatorWithOffset, @NonNull FrameLayout speakerRoot,
      @NonNull FrameLayout stageViewFrame) {
    this.rootView = rootView;
    this.btnScaleContent = btnScaleContent;
    this.contentFrame = contentFrame;
    this.contentRoot = contentRoot;
    this.draggableView = draggableView;
    this.presenterCard = presenterCard;
    this.presenterFrame = presenterFrame;
    this.resizableLayout = resizableLayout;
    this.rvActiveSpeaker = rvActiveSpeaker;
    this.separator = separator;
    this.separatorWithOffset = separatorWithOffset;
    this.speakerRoot = speakerRoot;
    this.stageViewFrame = stageViewFrame;
  }

  @Override
  @NonNull
  public KmeResizableContentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params that
    // match the parent's type without adding the view yet. Adding it is left to the attachToParent
    // branch.
    View root = inflater.inflate(R.layout.fragment_gallery_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryContentBinding bind(@NonNull View rootView) {
    // The labeled block acts as a single failure exit: every failed lookup breaks to the shared
    // throw, with id still set to the ID that failed.
    int id;
    missingId: {
      id = R.id.btnScaleContent;
      // findChildViewById searches only beneath rootView. Its result is cast to the declared type
      // at this assignment, so a view with the right ID but the wrong class throws
      // ClassCastException instead of being reported as missing.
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

      id = R.id.draggableView;
      FrameLayout draggableView = ViewBindings.findChildViewById(rootView, id);
      if (draggableView == null) {
        break missingId;
      }

      id = R.id.presenterCard;
      MaterialCardView presenterCard = ViewBindings.findChildViewById(rootView, id);
      if (presenterCard == null) {
        break missingId;
      }

      id = R.id.presenterFrame;
      FragmentContainerView presenterFrame = ViewBindings.findChildViewById(rootView, id);
      if (presenterFrame == null) {
        break missingId;
      }

      // This cast sits between lookups but involves no ID. If the top view is not a
      // KmeResizableContentLayout, it throws here after the first six children have already been
      // found.
      KmeResizableContentLayout resizableLayout = (KmeResizableContentLayout) rootView;

      id = R.id.rvActiveSpeaker;
      RecyclerView rvActiveSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rvActiveSpeaker == null) {
        break missingId;
      }

      id = R.id.separator;
      Guideline separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separatorWithOffset;
      View separatorWithOffset = ViewBindings.findChildViewById(rootView, id);
      if (separatorWithOffset == null) {
        break missingId;
      }

      id = R.id.speakerRoot;
      FrameLayout speakerRoot = ViewBindings.findChildViewById(rootView, id);
      if (speakerRoot == null) {
        break missingId;
      }

      id = R.id.stageViewFrame;
      FrameLayout stageViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (stageViewFrame == null) {
        break missingId;
      }

      return new FragmentGalleryContentBinding((KmeResizableContentLayout) rootView, btnScaleContent,
          contentFrame, contentRoot, draggableView, presenterCard, presenterFrame, resizableLayout,
          rvActiveSpeaker, separator, separatorWithOffset, speakerRoot, stageViewFrame);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, when only the last lookup fails, the name ends in id/stageViewFrame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
