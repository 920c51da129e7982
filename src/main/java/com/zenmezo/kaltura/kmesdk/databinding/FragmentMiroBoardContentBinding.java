/*
 * Wraps the fragment_miro_board_content layout, whose root is itself a WebView. There is no child
 * lookup: bind casts the root, and that same object is exposed as webView.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmesdk.R;

public final class FragmentMiroBoardContentBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView;

  private FragmentMiroBoardContentBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiroBoardContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiroBoardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_miro_board_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiroBoardContentBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because this binding has no ID lookup that would fail first
    // on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the WebView, so webView and rootView refer to the same object. A non-WebView
    // root throws ClassCastException.
    WebView webView = (WebView) rootView;

    return new FragmentMiroBoardContentBinding((WebView) rootView, webView);
  }
}
