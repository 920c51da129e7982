/*
 * Binds the screen-sharing message layout, a ConstraintLayout that holds a stop-share button and a
 * text view. inflate creates the views and calls bind. bind must find both children by id before
 * it builds the binding; otherwise it throws with the resource name of the missing id.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomScreenSharingMessageBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatButton btnStopShare;

@NonNull
public final AppCompatTextView tvStopShare;

private LayoutRoomScreenSharingMessageBinding(@NonNull ConstraintLayout rootView,
@NonNull AppCompatButton btnStopShare, @NonNull AppCompatTextView tvStopShare) {
this.rootView = rootView;
this.btnStopShare = btnStopShare;
this.tvStopShare = tvStopShare;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutRoomScreenSharingMessageBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutRoomScreenSharingMessageBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// The root is never attached during inflation, so inflate returns the layout root and not the
// parent, which is what bind expects; addView attaches it afterwards when requested.
View root = inflater.inflate(R.layout.layout_room_screen_sharing_message, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutRoomScreenSharingMessageBinding bind(@NonNull View rootView) {
int id;
// id is updated before each lookup, so after a break it identifies exactly which child was not
// found; rootView is cast to ConstraintLayout only after both lookups succeed.
missingId: {
id = R.id.btnStopShare;
AppCompatButton btnStopShare = ViewBindings.findChildViewById(rootView, id);
if (btnStopShare == null) {
break missingId;
}

id = R.id.tvStopShare;
AppCompatTextView tvStopShare = ViewBindings.findChildViewById(rootView, id);
if (tvStopShare == null) {
break missingId;
}

return new LayoutRoomScreenSharingMessageBinding((ConstraintLayout) rootView, btnStopShare,
tvStopShare);
}
String missingId = rootView.getResources().getResourceName(id);
// The exception carries the resource name rather than the raw integer id.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
