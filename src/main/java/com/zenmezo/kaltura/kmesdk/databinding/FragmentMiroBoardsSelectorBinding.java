/*
 * Gives typed, non-null references to the views of the fragment_miro_boards_selector layout: a
 * close button, a frame, a progress bar and a WebView under a RelativeLayout root. The inflate
 * overloads inflate the layout and pass its root to bind, which finds each child by ID in a fixed
 * order. A missing child makes bind throw, so an instance only exists when all four are present.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class FragmentMiroBoardsSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final FrameLayout popupFrame;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private FragmentMiroBoardsSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton close, @NonNull FrameLayout popupFrame,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.close = close;
    this.popupFrame = popupFrame;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiroBoardsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller has to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiroBoardsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the layout root, not the parent, is bound. parent only
    // supplies layout params. attachToParent set to true with a null parent cannot work.
    View root = inflater.inflate(R.layout.fragment_miro_boards_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiroBoardsSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The order is close, popupFrame, progressBar, webView. id is updated before each lookup, so
    // the error path below reports whichever view failed first.
    missingId: {
      id = R.id.close;
      AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.popupFrame;
      FrameLayout popupFrame = ViewBindings.findChildViewById(rootView, id);
      if (popupFrame == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentMiroBoardsSelectorBinding((RelativeLayout) rootView, close, popupFrame,
          progressBar, webView);
    }
    // The numeric ID is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
