/*
 * Binds a MaterialCardView layout that holds a KmeRendererView along with image, text and
 * container views. inflate creates the view tree and passes it to bind. bind resolves fourteen
 * children by id in a fixed order and builds the binding only when every one of them is present;
 * otherwise it throws with the first missing id. The card is exposed twice, through getRoot() and
 * through the root field.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView;

public final class LayoutViewRendererBinding implements ViewBinding {
@NonNull
private final MaterialCardView rootView;

@NonNull
public final AppCompatImageView btnSelfView;

@NonNull
public final AppCompatImageView btnSwitchCamera;

@NonNull
public final RelativeLayout containerSelfButtons;

@NonNull
public final LinearLayoutCompat initialsContainer;

@NonNull
public final AppCompatImageView ivAvatar;

@NonNull
public final AppCompatImageView ivDailIn;

@NonNull
public final AppCompatImageView ivMute;

@NonNull
public final AppCompatImageView ivRaiseHand;

/**
 * The KmeRendererView comes from the SDK's webrtc view package; it is found by id like the other
 * children, so a layout without it fails binding.
 */
@NonNull
public final KmeRendererView renderer;

/**
 * This is the same MaterialCardView as rootView, obtained by casting the root rather than by a
 * lookup.
 */
@NonNull
public final MaterialCardView root;

@NonNull
public final FrameLayout selfViewHolder;

@NonNull
public final FrameLayout speakingIndicator;

@NonNull
public final AppCompatTextView tvInitials;

@NonNull
public final AppCompatTextView tvSelfViewHolder;

@NonNull
public final AppCompatTextView tvUserName;

private LayoutViewRendererBinding(@NonNull MaterialCardView rootView,
@NonNull AppCompatImageView btnSelfView, @NonNull AppCompatImageView btnSwitchCamera,
@NonNull RelativeLayout containerSelfButtons,
@NonNull LinearLayoutCompat initialsContainer, @NonNull AppCompatImageView ivAvatar,
@NonNull AppCompatImageView ivDailIn, @NonNull AppCompatImageView ivMute,
@NonNull AppCompatImageView ivRaiseHand, @NonNull KmeRendererView renderer,
@NonNull MaterialCardView root, @NonNull FrameLayout selfViewHolder,
@NonNull FrameLayout speakingIndicator, @NonNull AppCompatTextView tvInitials,
@NonNull AppCompatTextView tvSelfViewHolder, @NonNull AppCompatTextView tvUserName) {
this.rootView = rootView;
this.btnSelfView = btnSelfView;
this.btnSwitchCamera = btnSwitchCamera;
this.containerSelfButtons = containerSelfButtons;
this.initialsContainer = initialsContainer;
this.ivAvatar = ivAvatar;
this.ivDailIn = ivDailIn;
this.ivMute = ivMute;
this.ivRaiseHand = ivRaiseHand;
this.renderer = renderer;
this.root = root;
this.selfViewHolder = selfViewHolder;
this.speakingIndicator = speakingIndicator;
this.tvInitials = tvInitials;
this.tvSelfViewHolder = tvSelfViewHolder;
this.tvUserName = tvUserName;
}

@Override
@NonNull
public MaterialCardView getRoot() {
return rootView;
}

@NonNull
public static LayoutViewRendererBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutViewRendererBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// false keeps inflate returning the card rather than the parent, since bind casts its argument to
// MaterialCardView; attachment follows through addView, which needs a non-null parent.
View root = inflater.inflate(R.layout.layout_view_renderer, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutViewRendererBinding bind(@NonNull View rootView) {
int id;
// Each step sets id, searches the card's descendants and breaks on null; across the fourteen
// lookups the first absent view decides the error, and later ones are never searched. Ids mix
// underscore and camel-case names, so each R.id reference here must match the layout exactly.
missingId: {
id = R.id.btn_self_view;
AppCompatImageView btnSelfView = ViewBindings.findChildViewById(rootView, id);
if (btnSelfView == null) {
break missingId;
}

id = R.id.btn_switch_camera;
AppCompatImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
if (btnSwitchCamera == null) {
break missingId;
}

id = R.id.container_self_buttons;
RelativeLayout containerSelfButtons = ViewBindings.findChildViewById(rootView, id);
if (containerSelfButtons == null) {
break missingId;
}

id = R.id.initialsContainer;
LinearLayoutCompat initialsContainer = ViewBindings.findChildViewById(rootView, id);
if (initialsContainer == null) {
break missingId;
}

id = R.id.ivAvatar;
AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
if (ivAvatar == null) {
break missingId;
}

id = R.id.ivDailIn;
AppCompatImageView ivDailIn = ViewBindings.findChildViewById(rootView, id);
if (ivDailIn == null) {
break missingId;
}

id = R.id.ivMute;
AppCompatImageView ivMute = ViewBindings.findChildViewById(rootView, id);
if (ivMute == null) {
break missingId;
}

id = R.id.ivRaiseHand;
AppCompatImageView ivRaiseHand = ViewBindings.findChildViewById(rootView, id);
if (ivRaiseHand == null) {
break missingId;
}

id = R.id.renderer;
KmeRendererView renderer = ViewBindings.findChildViewById(rootView, id);
if (renderer == null) {
break missingId;
}

// This step sits between lookups but is only a cast, so it cannot break out of the block; a root
// that is not a MaterialCardView throws a ClassCastException here instead of the missing-id error.
MaterialCardView root = (MaterialCardView) rootView;

id = R.id.self_view_holder;
FrameLayout selfViewHolder = ViewBindings.findChildViewById(rootView, id);
if (selfViewHolder == null) {
break missingId;
}

id = R.id.speakingIndicator;
FrameLayout speakingIndicator = ViewBindings.findChildViewById(rootView, id);
if (speakingIndicator == null) {
break missingId;
}

id = R.id.tvInitials;
AppCompatTextView tvInitials = ViewBindings.findChildViewById(rootView, id);
if (tvInitials == null) {
break missingId;
}

id = R.id.tv_self_view_holder;
AppCompatTextView tvSelfViewHolder = ViewBindings.findChildViewById(rootView, id);
if (tvSelfViewHolder == null) {
break missingId;
}

id = R.id.tvUserName;
AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
if (tvUserName == null) {
break missingId;
}

// The argument order follows the constructor's parameter list; several parameters share a type, so
// swapping two AppCompatImageView or AppCompatTextView arguments would still compile and bind the
// wrong views.
return new LayoutViewRendererBinding((MaterialCardView) rootView, btnSelfView, btnSwitchCamera,
containerSelfButtons, initialsContainer, ivAvatar, ivDailIn, ivMute, ivRaiseHand, renderer,
root, selfViewHolder, speakingIndicator, tvInitials, tvSelfViewHolder, tvUserName);
}
// Example: a layout without tvUserName passes the first thirteen lookups, breaks with id set to
// R.id.tvUserName, and the exception message carries that id's resource name.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
