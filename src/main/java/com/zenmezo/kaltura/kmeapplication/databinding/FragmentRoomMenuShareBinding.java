/*
 * Binds the room-menu share layout, a LinearLayout root with a back row and a RecyclerView, to
 * typed fields; both inflate overloads end in bind, which returns a filled instance or throws for
 * the first missing child.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentRoomMenuShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backToRoot;

  @NonNull
  public final RecyclerView rvShare;

  private FragmentRoomMenuShareBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backToRoot, @NonNull RecyclerView rvShare) {
    this.rootView = rootView;
    this.backToRoot = backToRoot;
    this.rvShare = rvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomMenuShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomMenuShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the parent's layout params while returning the
    // layout root itself, which is what bind casts; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_menu_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomMenuShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.backToRoot;
      LinearLayout backToRoot = ViewBindings.findChildViewById(rootView, id);
      if (backToRoot == null) {
        break missingId;
      }

      id = R.id.rvShare;
      RecyclerView rvShare = ViewBindings.findChildViewById(rootView, id);
      if (rvShare == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the view is not a LinearLayout.
      return new FragmentRoomMenuShareBinding((LinearLayout) rootView, backToRoot, rvShare);
    }
    // id holds whichever lookup broke out; if backToRoot is missing, rvShare is never looked up
    // and only backToRoot is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
