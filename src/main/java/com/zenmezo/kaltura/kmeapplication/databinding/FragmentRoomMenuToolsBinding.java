/*
 * Binds the room-menu tools layout, a LinearLayout root with a back row and a RecyclerView, to
 * typed fields. The single-argument inflate delegates with no parent, the other inflates and
 * optionally attaches, and both hand the root to bind, which builds the instance only once both
 * children are found.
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

public final class FragmentRoomMenuToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backToRoot;

  @NonNull
  public final RecyclerView rvTools;

  private FragmentRoomMenuToolsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backToRoot, @NonNull RecyclerView rvTools) {
    this.rootView = rootView;
    this.backToRoot = backToRoot;
    this.rvTools = rvTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomMenuToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller adds getRoot() to
    // its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomMenuToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_menu_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomMenuToolsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.backToRoot;
      LinearLayout backToRoot = ViewBindings.findChildViewById(rootView, id);
      if (backToRoot == null) {
        break missingId;
      }

      id = R.id.rvTools;
      RecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
      // A null here, with backToRoot already found, leads to an error naming rvTools; a view with
      // that id of another type would instead fail the assignment with ClassCastException.
      if (rvTools == null) {
        break missingId;
      }

      return new FragmentRoomMenuToolsBinding((LinearLayout) rootView, backToRoot, rvTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
