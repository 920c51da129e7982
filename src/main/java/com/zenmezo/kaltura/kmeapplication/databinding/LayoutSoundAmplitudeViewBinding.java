/*
 * Binds the sound amplitude layout, a ConstraintLayout root with a microphone image and a
 * ProgressBar; the root is also exposed as linearLayout. inflate creates the views and passes them
 * to bind. bind looks up the image and the progress bar by id and throws, naming the first one
 * that is absent.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutSoundAmplitudeViewBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatImageView ivMicro;

@NonNull
public final ConstraintLayout linearLayout;

@NonNull
public final ProgressBar progressBar;

private LayoutSoundAmplitudeViewBinding(@NonNull ConstraintLayout rootView,
@NonNull AppCompatImageView ivMicro, @NonNull ConstraintLayout linearLayout,
@NonNull ProgressBar progressBar) {
this.rootView = rootView;
this.ivMicro = ivMicro;
this.linearLayout = linearLayout;
this.progressBar = progressBar;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutSoundAmplitudeViewBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutSoundAmplitudeViewBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// false keeps the layout root as the return value of inflate; the parent only supplies layout
// params unless attachToParent asks for addView.
View root = inflater.inflate(R.layout.layout_sound_amplitude_view, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutSoundAmplitudeViewBinding bind(@NonNull View rootView) {
int id;
// Each lookup sets id first, so a break leaves id pointing at the child that was not found.
missingId: {
id = R.id.ivMicro;
AppCompatImageView ivMicro = ViewBindings.findChildViewById(rootView, id);
if (ivMicro == null) {
break missingId;
}

// linearLayout is the root itself under a second name, so it needs no lookup and cannot trigger
// the missing-id path.
ConstraintLayout linearLayout = (ConstraintLayout) rootView;

id = R.id.progressBar;
ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
if (progressBar == null) {
break missingId;
}

return new LayoutSoundAmplitudeViewBinding((ConstraintLayout) rootView, ivMicro,
linearLayout, progressBar);
}
// id is whichever of R.id.ivMicro or R.id.progressBar was tried last, which is the one not found.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
