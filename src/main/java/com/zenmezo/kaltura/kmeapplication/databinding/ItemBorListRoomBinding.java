/*
 * Wraps the item_bor_list_room layout: the root ConstraintLayout, a Barrier, a state icon, a
 * ProgressBar, and text views for the room name and room state. The inflate methods create the
 * tree and hand it to bind, which can also take a row view that already exists. bind requires all
 * five children to be present before it calls the private constructor, so each field refers to a
 * real view for the life of the binding.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemBorListRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper whose position follows the views it references. It is
   * found by ID like any other child, so it must carry an ID in the layout, or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView ivRoomState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvRoomName;

  @NonNull
  public final AppCompatTextView tvRoomState;

  /**
   * Private; bind supplies references that have all been checked for null.
   */
  private ItemBorListRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView ivRoomState, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvRoomName, @NonNull AppCompatTextView tvRoomState) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivRoomState = ivRoomState;
    this.progressBar = progressBar;
    this.tvRoomName = tvRoomName;
    this.tvRoomState = tvRoomState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorListRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned row has no LayoutParams from a container until
    // one is assigned when it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBorListRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build LayoutParams of the parent's type from the row's
    // layout attributes. attachToRoot stays false so the row itself is returned, and addView runs
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bor_list_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorListRoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID before the lookup, so a null result exits the block with id still
    // naming the missing child. The order barrier, ivRoomState, progressBar, tvRoomName,
    // tvRoomState decides which ID is reported when several are absent.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivRoomState;
      AppCompatImageView ivRoomState = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvRoomName;
      AppCompatTextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tvRoomState;
      AppCompatTextView tvRoomState = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomState == null) {
        break missingId;
      }

      // Every child has been found by this point; only a root that is not a ConstraintLayout can
      // still fail, with a ClassCastException from the cast.
      return new ItemBorListRoomBinding((ConstraintLayout) rootView, barrier, ivRoomState,
          progressBar, tvRoomName, tvRoomState);
    }
    // Reached only by a break; getResourceName gives the exception a readable name for the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
