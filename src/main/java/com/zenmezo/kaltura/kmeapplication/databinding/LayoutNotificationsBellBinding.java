/*
 * Wraps a FrameLayout-rooted notification bell that holds an image view and a badge text view.
 * Either inflate overload creates the layout detached, adds it to the parent only on request, and
 * then passes the new root to bind. bind resolves both children by ID and casts the root to
 * FrameLayout.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutNotificationsBellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnBorAlertsNotifications;

  @NonNull
  public final AppCompatTextView tvBadge;

  private LayoutNotificationsBellBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnBorAlertsNotifications, @NonNull AppCompatTextView tvBadge) {
    this.rootView = rootView;
    this.btnBorAlertsNotifications = btnBorAlertsNotifications;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationsBellBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationsBellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params for that parent without adding it. attachToParent true with a null parent fails with
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_notifications_bell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationsBellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBorAlertsNotifications;
      AppCompatImageView btnBorAlertsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnBorAlertsNotifications == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      AppCompatTextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a view that is not a FrameLayout, for
      // example a child view another binding found and passed in.
      return new LayoutNotificationsBellBinding((FrameLayout) rootView,
          btnBorAlertsNotifications, tvBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
