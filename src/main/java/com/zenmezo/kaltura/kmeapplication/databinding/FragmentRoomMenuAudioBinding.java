/*
 * Binds the audio room-menu layout: a LinearLayout top view with one RecyclerView, rvAudio. bind
 * must find rvAudio beneath the top view, otherwise it throws a NullPointerException naming the
 * ID. Each inflate overload ends in that same check.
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

public final class FragmentRoomMenuAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAudio;

  private FragmentRoomMenuAudioBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAudio) {
    this.rootView = rootView;
    this.rvAudio = rvAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomMenuAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment; the caller decides later where the
    // returned getRoot view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomMenuAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_menu_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomMenuAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvAudio;
      // The search covers only descendants of rootView, so a top view that itself had this ID
      // would still count as missing.
      RecyclerView rvAudio = ViewBindings.findChildViewById(rootView, id);
      if (rvAudio == null) {
        break missingId;
      }

      // The LinearLayout cast runs after the lookup, so a wrong top view type is detected only
      // once rvAudio has been found.
      return new FragmentRoomMenuAudioBinding((LinearLayout) rootView, rvAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
