/*
 * Binds the participants layout, whose LinearLayoutCompat top view contains a RecyclerView and two
 * included sub-layouts. For each include, bind finds the include's view by ID and hands it to that
 * include's own binding class. As a result, callers get nested binding objects for adminControls
 * and searchView instead of raw views. Lookups run in the order adminControls, rvParticipants,
 * searchView, and the first missing ID ends the process with a NullPointerException.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentParticipantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding rather than a view; reach the included layout's children through it, and its
   * top view through its getRoot.
   */
  @NonNull
  public final LayoutRoomParticipantAdminControlsBinding adminControls;

  /**
   * Same object as rootView, exposed as a public field in addition to getRoot.
   */
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final LayoutSearchViewBinding searchView;

  private FragmentParticipantsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LayoutRoomParticipantAdminControlsBinding adminControls,
      @NonNull LinearLayoutCompat root, @NonNull RecyclerView rvParticipants,
      @NonNull LayoutSearchViewBinding searchView) {
    this.rootView = rootView;
    this.adminControls = adminControls;
    this.root = root;
    this.rvParticipants = rvParticipants;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adminControls;
      // The include's view is fetched as plain View because its concrete type is decided by the
      // included layout, not by this class.
      View adminControls = ViewBindings.findChildViewById(rootView, id);
      if (adminControls == null) {
        break missingId;
      }
      // Nested binding happens before rvParticipants is checked, so any failure raised inside the
      // include's bind surfaces before a missing list would be reported here.
      LayoutRoomParticipantAdminControlsBinding binding_adminControls = LayoutRoomParticipantAdminControlsBinding.bind(adminControls);

      // This cast has no ID check, and a top view of another type throws ClassCastException at
      // this point.
      LinearLayoutCompat root = (LinearLayoutCompat) rootView;

      id = R.id.rvParticipants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.searchView;
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      // Like adminControls, the search bar is exposed only through its own binding, so this class
      // depends on that binding's bind accepting this view.
      LayoutSearchViewBinding binding_searchView = LayoutSearchViewBinding.bind(searchView);

      return new FragmentParticipantsBinding((LinearLayoutCompat) rootView, binding_adminControls,
          root, rvParticipants, binding_searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
