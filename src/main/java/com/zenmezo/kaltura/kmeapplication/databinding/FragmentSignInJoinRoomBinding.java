/*
 * Holds typed references to the views of the fragment_sign_in_join_room layout: the root
 * ConstraintLayout, a join button, a LinearLayout container, and three text fields, each with its
 * own TextInputLayout. Both inflate methods end in bind, and bind also accepts a tree that was
 * inflated elsewhere. bind looks up every child by ID and calls the private constructor only when
 * all eight were found. A constructed binding therefore never holds a null view, and callers can
 * read its public fields directly.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentSignInJoinRoomBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which is the ViewBinding interface's way to
   * reach the whole inflated tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnJoinRoom;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtRoomUrl;

  @NonNull
  public final TextInputLayout ilEmail;

  @NonNull
  public final TextInputLayout ilName;

  @NonNull
  public final TextInputLayout ilRoomUrl;

  /**
   * Private, so instances come only from bind, after each reference has been checked against null.
   */
  private FragmentSignInJoinRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnJoinRoom, @NonNull LinearLayout dataContainer,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtName,
      @NonNull TextInputEditText edtRoomUrl, @NonNull TextInputLayout ilEmail,
      @NonNull TextInputLayout ilName, @NonNull TextInputLayout ilRoomUrl) {
    this.rootView = rootView;
    this.btnJoinRoom = btnJoinRoom;
    this.dataContainer = dataContainer;
    this.edtEmail = edtEmail;
    this.edtName = edtName;
    this.edtRoomUrl = edtRoomUrl;
    this.ilEmail = ilEmail;
    this.ilName = ilName;
    this.ilRoomUrl = ilRoomUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container type to build LayoutParams for, so the
    // layout root's own width and height attributes are not applied until some caller adds it to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching LayoutParams. attachToRoot
    // stays false because attaching during inflation would return the parent, not the layout root
    // that bind needs, so attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_sign_in_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInJoinRoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step stores the ID in id before searching, so a break leaves id naming the view that
    // was absent. Views are checked in the listed order, and only the first missing one is
    // reported. A view found with the wrong class fails at its assignment with a
    // ClassCastException instead.
    missingId: {
      id = R.id.btnJoinRoom;
      AppCompatButton btnJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRoom == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtName;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edtRoomUrl;
      TextInputEditText edtRoomUrl = ViewBindings.findChildViewById(rootView, id);
      if (edtRoomUrl == null) {
        break missingId;
      }

      id = R.id.ilEmail;
      TextInputLayout ilEmail = ViewBindings.findChildViewById(rootView, id);
      if (ilEmail == null) {
        break missingId;
      }

      id = R.id.ilName;
      TextInputLayout ilName = ViewBindings.findChildViewById(rootView, id);
      if (ilName == null) {
        break missingId;
      }

      id = R.id.ilRoomUrl;
      TextInputLayout ilRoomUrl = ViewBindings.findChildViewById(rootView, id);
      if (ilRoomUrl == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentSignInJoinRoomBinding((ConstraintLayout) rootView, btnJoinRoom,
          dataContainer, edtEmail, edtName, edtRoomUrl, ilEmail, ilName, ilRoomUrl);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so a missing edtName is reported by name rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
