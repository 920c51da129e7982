/*
 * Holds typed references to the views of the activity_rooms_list layout: a dropdown text field and
 * its input layout, a progress bar, a RecyclerView, a swipe refresh layout, and an included
 * toolbar wrapped in ToolbarMainBinding. inflate builds the layout and hands its root to bind.
 * bind looks up each view by id from the root and throws a NullPointerException naming the first
 * that is missing; all of them are required.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class ActivityRoomsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView companiesDropDownList;

  @NonNull
  public final TextInputLayout companiesDropDownMenu;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set to the root view itself in bind, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvRooms;

  /**
   * Unlike in ActivityRoomInfoBinding, here this is a child found by id, not the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Wraps the toolbar view found under this id; its children are reached through
   * ToolbarMainBinding.
   */
  @NonNull
  public final ToolbarMainBinding toolbarMain;

  private ActivityRoomsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView companiesDropDownList,
      @NonNull TextInputLayout companiesDropDownMenu, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout root, @NonNull RecyclerView rvRooms,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ToolbarMainBinding toolbarMain) {
    this.rootView = rootView;
    this.companiesDropDownList = companiesDropDownList;
    this.companiesDropDownMenu = companiesDropDownMenu;
    this.progressBar = progressBar;
    this.root = root;
    this.rvRooms = rvRooms;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_rooms_list, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if both companies views and progressBar exist but rvRooms does not, the break
    // leaves id = R.id.rvRooms.
    missingId: {
      id = R.id.companiesDropDownList;
      MaterialAutoCompleteTextView companiesDropDownList = ViewBindings.findChildViewById(rootView, id);
      if (companiesDropDownList == null) {
        break missingId;
      }

      id = R.id.companiesDropDownMenu;
      TextInputLayout companiesDropDownMenu = ViewBindings.findChildViewById(rootView, id);
      if (companiesDropDownMenu == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rvRooms;
      RecyclerView rvRooms = ViewBindings.findChildViewById(rootView, id);
      if (rvRooms == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      View toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }
      // ToolbarMainBinding.bind can throw its own missing-view error for views inside the toolbar.
      ToolbarMainBinding binding_toolbarMain = ToolbarMainBinding.bind(toolbarMain);

      return new ActivityRoomsListBinding((ConstraintLayout) rootView, companiesDropDownList,
          companiesDropDownMenu, progressBar, root, rvRooms, swipeRefreshLayout,
          binding_toolbarMain);
    }
    // The message reads like "Missing required view with ID:
    // com.zenmezo.kaltura.kmeapplication:id/rvRooms".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id set to the first required view that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
