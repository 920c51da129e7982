/*
 * Resolves the views of the toolbar_main layout into final typed fields. The layout is a toolbar
 * holding a room-link input layout and edit field, an open-link icon, a logout button, a link
 * label and a constraint barrier. The inflate overloads build the tree and hand its root to bind,
 * which looks children up in a fixed order and throws on the first one absent. The root is itself
 * the toolbar, so the toolbar field and getRoot return the same object.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class ToolbarMainBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final AppCompatImageView btnOpenLink;

  @NonNull
  public final TextInputEditText etRoomLink;

  @NonNull
  public final TextInputLayout ilRoomLink;

  /**
   * Same object as rootView; it is set from the root cast, never from an id lookup.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvLinkText;

  private ToolbarMainBinding(@NonNull MaterialToolbar rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton btnLogout, @NonNull AppCompatImageView btnOpenLink,
      @NonNull TextInputEditText etRoomLink, @NonNull TextInputLayout ilRoomLink,
      @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView tvLinkText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnLogout = btnLogout;
    this.btnOpenLink = btnOpenLink;
    this.etRoomLink = etRoomLink;
    this.ilRoomLink = ilRoomLink;
    this.toolbar = toolbar;
    this.tvLinkText = tvLinkText;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_main, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMainBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnOpenLink;
      AppCompatImageView btnOpenLink = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLink == null) {
        break missingId;
      }

      id = R.id.etRoomLink;
      TextInputEditText etRoomLink = ViewBindings.findChildViewById(rootView, id);
      if (etRoomLink == null) {
        break missingId;
      }

      id = R.id.ilRoomLink;
      TextInputLayout ilRoomLink = ViewBindings.findChildViewById(rootView, id);
      if (ilRoomLink == null) {
        break missingId;
      }

      // The toolbar is taken by casting the root, not found by id, so this step cannot break out
      // of the block. A root that is not a MaterialToolbar throws ClassCastException here instead.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      // id must be reassigned before this lookup, because the toolbar step leaves id holding
      // ilRoomLink's value and a missing label would otherwise be reported under the wrong name.
      id = R.id.tvLinkText;
      AppCompatTextView tvLinkText = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkText == null) {
        break missingId;
      }

      return new ToolbarMainBinding((MaterialToolbar) rootView, barrier, btnLogout, btnOpenLink,
          etRoomLink, ilRoomLink, toolbar, tvLinkText);
    }
    // Reached only through a break, so id names the first missing view in lookup order. If barrier
    // and btnLogout exist but btnOpenLink does not, the message names btnOpenLink even if later
    // views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
