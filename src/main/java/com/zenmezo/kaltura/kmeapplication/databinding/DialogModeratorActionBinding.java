/*
 * Wraps the dialog_moderator_action layout, exposing a blur view, a close image button, a recycler
 * view and a title text as non-null fields. inflate produces the view tree and passes its root to
 * bind, which looks up all four children by id. bind fails with a named error on the first one
 * missing and otherwise builds the binding.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.zenmezo.kaltura.kmeapplication.R;

public final class DialogModeratorActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RecyclerView rvActionRecyclerView;

  @NonNull
  public final AppCompatTextView tvTitleMessage;

  private DialogModeratorActionBinding(@NonNull FrameLayout rootView,
      @NonNull RealtimeBlurView blurView, @NonNull ImageButton ibClose,
      @NonNull RecyclerView rvActionRecyclerView, @NonNull AppCompatTextView tvTitleMessage) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.ibClose = ibClose;
    this.rvActionRecyclerView = rvActionRecyclerView;
    this.tvTitleMessage = tvTitleMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModeratorActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModeratorActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent while the returned view stays the layout's own root; it is added to the parent only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.dialog_moderator_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModeratorActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and each failure breaks out of this labelled block to the error
    // path below, skipping the constructor, so a half-filled binding is never built.
    missingId: {
      id = R.id.blurView;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rvActionRecyclerView;
      RecyclerView rvActionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rvActionRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitleMessage;
      AppCompatTextView tvTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMessage == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's root to be a FrameLayout.
      return new DialogModeratorActionBinding((FrameLayout) rootView, blurView, ibClose,
          rvActionRecyclerView, tvTitleMessage);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null; its
    // resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
