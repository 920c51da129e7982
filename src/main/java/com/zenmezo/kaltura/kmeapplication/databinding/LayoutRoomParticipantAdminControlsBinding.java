/*
 * Binds the participant admin controls layout, a ConstraintLayout with an avatar image, a
 * three-dot image and an all-participants text view. inflate builds the views from the layout and
 * hands the root to bind. bind resolves the three children in a fixed order and stops at the first
 * one that is absent. The fields are public and final, so callers reach the views directly once
 * binding succeeds.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomParticipantAdminControlsBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatImageView ivAvatar;

@NonNull
public final AppCompatImageView ivTreeDots;

@NonNull
public final AppCompatTextView tvAllParticipants;

private LayoutRoomParticipantAdminControlsBinding(@NonNull ConstraintLayout rootView,
@NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivTreeDots,
@NonNull AppCompatTextView tvAllParticipants) {
this.rootView = rootView;
this.ivAvatar = ivAvatar;
this.ivTreeDots = ivTreeDots;
this.tvAllParticipants = tvAllParticipants;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutRoomParticipantAdminControlsBinding inflate(
@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutRoomParticipantAdminControlsBinding inflate(
@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
// The parent is used here only for layout params; with attachToParent true it must be non-null for
// the addView call below.
View root = inflater.inflate(R.layout.layout_room_participant_admin_controls, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutRoomParticipantAdminControlsBinding bind(@NonNull View rootView) {
int id;
// Lookups run in the order ivAvatar, ivTreeDots, tvAllParticipants; a break skips the constructor
// and falls through to the throw, with id set to the lookup that failed.
missingId: {
id = R.id.ivAvatar;
AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
if (ivAvatar == null) {
break missingId;
}

id = R.id.ivTreeDots;
AppCompatImageView ivTreeDots = ViewBindings.findChildViewById(rootView, id);
if (ivTreeDots == null) {
break missingId;
}

id = R.id.tvAllParticipants;
AppCompatTextView tvAllParticipants = ViewBindings.findChildViewById(rootView, id);
if (tvAllParticipants == null) {
break missingId;
}

return new LayoutRoomParticipantAdminControlsBinding((ConstraintLayout) rootView, ivAvatar,
ivTreeDots, tvAllParticipants);
}
// getResourceName turns the numeric id into its readable resource name for the message; for
// example, a missing ivTreeDots reports the name of R.id.ivTreeDots.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
