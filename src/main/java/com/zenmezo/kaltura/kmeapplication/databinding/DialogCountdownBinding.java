/*
 * Binds the countdown dialog layout: a FrameLayout root holding a jump-in button, a CountdownView
 * and a message text. inflate builds the view tree without attaching and passes it to bind. bind
 * looks up the three views in order and throws naming the first missing id, so the caller gets
 * either a complete binding or an exception.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.CountdownView;

public final class DialogCountdownBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnJumpIn;

  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final AppCompatTextView tvMessage;

  private DialogCountdownBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnJumpIn,
      @NonNull CountdownView countdownView, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.btnJumpIn = btnJumpIn;
    this.countdownView = countdownView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only supplies layout params. It receives the view only when attachToParent
   * is true, and it must then be non-null.
   */
  @NonNull
  public static DialogCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountdownBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is btnJumpIn, countdownView, tvMessage. A layout missing both countdownView and
    // tvMessage reports countdownView.
    missingId: {
      id = R.id.btnJumpIn;
      AppCompatButton btnJumpIn = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpIn == null) {
        break missingId;
      }

      id = R.id.countdownView;
      CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the lookups, so a wrong root type fails here
      // with ClassCastException.
      return new DialogCountdownBinding((FrameLayout) rootView, btnJumpIn, countdownView, tvMessage);
    }
    // Converts the failing id to its resource name, such as <package>:id/tvMessage, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
