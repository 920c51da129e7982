/*
 * Gives a conversations screen typed access to its ConstraintLayout top view and its DialogsList,
 * so callers use fields instead of ID lookups. Both inflate overloads end in bind, which checks
 * that the list exists before building the holder, and getRoot returns the top view.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;
import com.stfalcon.chatkit.dialogs.DialogsList;

public final class FragmentConversationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final DialogsList rvConversations;

  private FragmentConversationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull DialogsList rvConversations) {
    this.rootView = rootView;
    this.root = root;
    this.rvConversations = rvConversations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container type to build layout params from, so the
    // top view's layout_ attributes stay unapplied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attachToParent only triggers a manual addView, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationsBinding bind(@NonNull View rootView) {
    // root and rootView end up as the same object; a top view that is not a ConstraintLayout
    // throws ClassCastException here, before the list is looked up.
    ConstraintLayout root = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.rvConversations;
      DialogsList rvConversations = ViewBindings.findChildViewById(rootView, id);
      if (rvConversations == null) {
        break missingId;
      }

      return new FragmentConversationsBinding((ConstraintLayout) rootView, root, rvConversations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
