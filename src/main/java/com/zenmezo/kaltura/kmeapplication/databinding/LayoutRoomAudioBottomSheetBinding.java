/*
 * Binds a ConstraintLayout-rooted audio bottom sheet made of a fragment container and a divider
 * view. inflate creates the root detached, optionally attaches it, and hands it to bind. The
 * container field is not looked up by ID: it is the root itself, so audioBottomSheetContainer and
 * getRoot return the same object.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomAudioBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout audioBottomSheetContainer;

  /**
   * Holds the fragment host view only; no fragment is added or looked up here.
   */
  @NonNull
  public final FragmentContainerView audioHostFragment;

  @NonNull
  public final View divider;

  private LayoutRoomAudioBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioBottomSheetContainer,
      @NonNull FragmentContainerView audioHostFragment, @NonNull View divider) {
    this.rootView = rootView;
    this.audioBottomSheetContainer = audioBottomSheetContainer;
    this.audioHostFragment = audioHostFragment;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomAudioBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomAudioBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_room_audio_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomAudioBottomSheetBinding bind(@NonNull View rootView) {
    // The cast runs before any ID lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException rather than the missing-view NullPointerException below.
    ConstraintLayout audioBottomSheetContainer = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.audioHostFragment;
      FragmentContainerView audioHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (audioHostFragment == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is taken as a plain View, so a view of any type carrying that ID passes the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new LayoutRoomAudioBottomSheetBinding((ConstraintLayout) rootView,
          audioBottomSheetContainer, audioHostFragment, divider);
    }
    // Reached only through a break, when id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
