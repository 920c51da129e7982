/*
 * Gives typed access to the presenter content layout: a FrameLayout root holding a
 * KmeRendererView, an initials container with its text, an avatar image, a mute icon, and a name
 * row with the user name. bind finds the views once and stores them in final public fields, so
 * callers use them directly instead of repeating lookups. The inflate methods only create the view
 * tree and then delegate to bind. Any absent view makes bind throw before a binding exists, so a
 * returned binding never has a null field.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView;

public final class LayoutPresenterContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout initialsContainer;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivMute;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final KmeRendererView renderer;

  @NonNull
  public final AppCompatTextView tvInitials;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Private, so every instance carries views that bind has already found.
   */
  private LayoutPresenterContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout initialsContainer, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivMute, @NonNull LinearLayout nameContainer,
      @NonNull KmeRendererView renderer, @NonNull AppCompatTextView tvInitials,
      @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.initialsContainer = initialsContainer;
    this.ivAvatar = ivAvatar;
    this.ivMute = ivMute;
    this.nameContainer = nameContainer;
    this.renderer = renderer;
    this.tvInitials = tvInitials;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPresenterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root's layout params are left to
    // whoever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPresenterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it to build layout params for the root. Attaching
    // is done separately with addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_presenter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPresenterContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first absent view; since id is assigned right
    // before each search, it still holds that view's id on a break. The typed locals take the
    // result of a generic lookup, so a view with the right id but an unrelated class fails with
    // ClassCastException at the assignment rather than with the message below.
    missingId: {
      id = R.id.initialsContainer;
      FrameLayout initialsContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialsContainer == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivMute;
      AppCompatImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      LinearLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.renderer;
      KmeRendererView renderer = ViewBindings.findChildViewById(rootView, id);
      if (renderer == null) {
        break missingId;
      }

      id = R.id.tvInitials;
      AppCompatTextView tvInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvInitials == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout; any other root type
      // fails here with ClassCastException.
      return new LayoutPresenterContentBinding((FrameLayout) rootView, initialsContainer, ivAvatar,
          ivMute, nameContainer, renderer, tvInitials, tvUserName);
    }
    // Reached only through a break, and reports the resource name of the failing view, such as the
    // tvUserName entry when only the name text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
