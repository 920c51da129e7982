/*
 * Binds a layout whose root is an AnnouncementSnackBarView; the binding carries only that root and
 * exposes no children. inflate builds the layout and hands the root to bind, which checks it for
 * null and casts it.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.announcement.AnnouncementSnackBarView;

public final class LayoutSnackbarAnnouncementBinding implements ViewBinding {
@NonNull
private final AnnouncementSnackBarView rootView;

private LayoutSnackbarAnnouncementBinding(@NonNull AnnouncementSnackBarView rootView) {
this.rootView = rootView;
}

@Override
@NonNull
public AnnouncementSnackBarView getRoot() {
return rootView;
}

@NonNull
public static LayoutSnackbarAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutSnackbarAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Inflating without attaching makes inflate return the AnnouncementSnackBarView itself; addView
// attaches it afterwards only when attachToParent is true.
View root = inflater.inflate(R.layout.layout_snackbar_announcement, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutSnackbarAnnouncementBinding bind(@NonNull View rootView) {
// With no child lookups there is no id to report, so a null root fails with the parameter name
// instead.
if (rootView == null) {
throw new NullPointerException("rootView");
}

// A root of any other class fails this cast with a ClassCastException.
return new LayoutSnackbarAnnouncementBinding((AnnouncementSnackBarView) rootView);
}
}
