/*
 * Gives typed, non-null references to the views of the fragment_desktop_share_content layout: a
 * renderer view, a constraint group, two text views and a zoom container, all under a
 * ConstraintLayout root. Both inflate overloads end in bind, and bind can also be called on a view
 * tree that was inflated elsewhere. bind looks up every child by ID once and throws if any is
 * absent, so a constructed instance always holds all five references and its fields never need
 * null checks.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.ui.widget.zoom.ZoomLayout;
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView;

public final class FragmentDesktopShareContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KmeRendererView desktopShareRenderer;

  @NonNull
  public final Group viewerGroup;

  @NonNull
  public final AppCompatTextView viewerMessage;

  @NonNull
  public final AppCompatTextView viewerTitle;

  @NonNull
  public final ZoomLayout zoomLayout;

  private FragmentDesktopShareContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull KmeRendererView desktopShareRenderer, @NonNull Group viewerGroup,
      @NonNull AppCompatTextView viewerMessage, @NonNull AppCompatTextView viewerTitle,
      @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.desktopShareRenderer = desktopShareRenderer;
    this.viewerGroup = viewerGroup;
    this.viewerMessage = viewerMessage;
    this.viewerTitle = viewerTitle;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesktopShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesktopShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attaching is
    // always false here and is done by hand below. That way the inflater returns the layout's own
    // root, which bind needs, and not the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_desktop_share_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesktopShareContentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the single error path below. id is set before each lookup,
    // so the exception names the first missing view in this order.
    missingId: {
      id = R.id.desktopShareRenderer;
      KmeRendererView desktopShareRenderer = ViewBindings.findChildViewById(rootView, id);
      if (desktopShareRenderer == null) {
        break missingId;
      }

      id = R.id.viewerGroup;
      Group viewerGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewerGroup == null) {
        break missingId;
      }

      id = R.id.viewerMessage;
      AppCompatTextView viewerMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewerMessage == null) {
        break missingId;
      }

      id = R.id.viewerTitle;
      AppCompatTextView viewerTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewerTitle == null) {
        break missingId;
      }

      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the view passed to bind is not a
      // ConstraintLayout.
      return new FragmentDesktopShareContentBinding((ConstraintLayout) rootView,
          desktopShareRenderer, viewerGroup, viewerMessage, viewerTitle, zoomLayout);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
