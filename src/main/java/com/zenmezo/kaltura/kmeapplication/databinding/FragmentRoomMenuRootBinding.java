/*
 * Binds the root room-menu layout, whose top view is the RecyclerView itself. bind therefore
 * performs no ID lookup. It rejects null, casts the view and stores it in both rootView and
 * rvRootMenu.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentRoomMenuRootBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same object as rootView and getRoot, since the list is the layout's top view.
   */
  @NonNull
  public final RecyclerView rvRootMenu;

  private FragmentRoomMenuRootBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvRootMenu) {
    this.rootView = rootView;
    this.rvRootMenu = rvRootMenu;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomMenuRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomMenuRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_menu_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomMenuRootBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only point where bind throws a
    // NullPointerException itself, and its message is just "rootView" rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-RecyclerView top view throws ClassCastException here.
    RecyclerView rvRootMenu = (RecyclerView) rootView;

    return new FragmentRoomMenuRootBinding((RecyclerView) rootView, rvRootMenu);
  }
}
