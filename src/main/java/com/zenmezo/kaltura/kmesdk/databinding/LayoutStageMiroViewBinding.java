/*
 * Binds the stage Miro layout, whose root is itself a WebView, exposing it both through getRoot
 * and through the webView field.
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

public final class LayoutStageMiroViewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * Always the same object as rootView, since bind assigns both from the one view.
   */
  @NonNull
  public final WebView webView;

  private LayoutStageMiroViewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageMiroViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageMiroViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As elsewhere, parent lends layout params during inflation, and attaching afterwards needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_stage_miro_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageMiroViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched for, because ViewBindings.findChildViewById looks only
    // below the view it is given and would never find the root itself.
    WebView webView = (WebView) rootView;

    return new LayoutStageMiroViewBinding((WebView) rootView, webView);
  }
}
