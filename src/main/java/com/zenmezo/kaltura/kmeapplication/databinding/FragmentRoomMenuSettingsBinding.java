/*
 * Binds the room-menu settings layout, a ScrollView root holding six LinearLayout rows, to typed
 * fields so callers reach each row without their own id lookups. Both inflate overloads end in
 * bind, which resolves every row once and either returns a fully filled instance or throws naming
 * the first absent id. The fields are set only in the private constructor, so an instance keeps
 * pointing at the one view tree it was built from.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentRoomMenuSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout backToRoot;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final LinearLayout invite;

  @NonNull
  public final LinearLayout lang;

  @NonNull
  public final LinearLayout lock;

  @NonNull
  public final LinearLayout settings;

  private FragmentRoomMenuSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout backToRoot, @NonNull LinearLayout info, @NonNull LinearLayout invite,
      @NonNull LinearLayout lang, @NonNull LinearLayout lock, @NonNull LinearLayout settings) {
    this.rootView = rootView;
    this.backToRoot = backToRoot;
    this.info = info;
    this.invite = invite;
    this.lang = lang;
    this.lock = lock;
    this.settings = settings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomMenuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomMenuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false, so the call returns the layout's own root,
    // which bind needs, instead of the parent, while a given parent still supplies layout params.
    // Calling with attachToParent true and a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_room_menu_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomMenuSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.backToRoot;
      LinearLayout backToRoot = ViewBindings.findChildViewById(rootView, id);
      if (backToRoot == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.invite;
      LinearLayout invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.lang;
      LinearLayout lang = ViewBindings.findChildViewById(rootView, id);
      if (lang == null) {
        break missingId;
      }

      id = R.id.lock;
      LinearLayout lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // Throws ClassCastException when the view passed in is not a ScrollView.
      return new FragmentRoomMenuSettingsBinding((ScrollView) rootView, backToRoot, info, invite,
          lang, lock, settings);
    }
    // Reached only through a break, with id still set to the lookup that failed; e.g. if
    // backToRoot, info and invite exist but lang does not, the message names lang and the lock and
    // settings lookups are never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
