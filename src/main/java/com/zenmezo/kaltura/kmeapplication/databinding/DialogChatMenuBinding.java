/*
 * Binds the chat menu dialog layout: a FrameLayout root holding a divider view and a RecyclerView.
 * inflate inflates the layout without attaching and hands the root to bind, which requires both
 * children and throws naming the first one missing.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class DialogChatMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView rvChatMenu;

  private DialogChatMenuBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull RecyclerView rvChatMenu) {
    this.rootView = rootView;
    this.divider = divider;
    this.rvChatMenu = rvChatMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The inflater is never told to attach, so root is
   * always the layout's own view.
   */
  @NonNull
  public static DialogChatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks divider before rvChatMenu, so when both are absent the message names divider.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rvChatMenu;
      RecyclerView rvChatMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMenu == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new DialogChatMenuBinding((FrameLayout) rootView, divider, rvChatMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
