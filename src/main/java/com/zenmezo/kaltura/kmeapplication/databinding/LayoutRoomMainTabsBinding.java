/*
 * Wraps a layout whose root view is itself a TabLayout, and exposes that one view both as the
 * binding root and as roomTabLayout. Callers either use the inflate overloads, which all end in
 * bind, or pass an existing view straight to bind.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomMainTabsBinding implements ViewBinding {
@NonNull
private final TabLayout rootView;
@NonNull
public final TabLayout roomTabLayout;

private LayoutRoomMainTabsBinding(@NonNull TabLayout rootView, @NonNull TabLayout roomTabLayout) {
this.rootView = rootView;
this.roomTabLayout = roomTabLayout;
}

@Override
@NonNull
public TabLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutRoomMainTabsBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutRoomMainTabsBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// The view is inflated without attaching, so the parent only supplies layout params and inflate
// returns the TabLayout itself; it is added below only when attachToParent is true, and parent
// must then be non-null.
View root = inflater.inflate(R.layout.layout_room_main_tabs, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutRoomMainTabsBinding bind(@NonNull View rootView) {
if (rootView == null) {
throw new NullPointerException("rootView");
}

// The root and roomTabLayout are the same object, so no child lookup is needed; a root of another
// type fails here with a ClassCastException.
TabLayout roomTabLayout = (TabLayout) rootView;

return new LayoutRoomMainTabsBinding((TabLayout) rootView, roomTabLayout);
}
}
