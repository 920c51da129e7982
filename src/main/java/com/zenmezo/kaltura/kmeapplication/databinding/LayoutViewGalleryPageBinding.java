/*
 * Wraps a layout made of a single RecyclerView, exposed as both the binding root and
 * rvGalleryPage. inflate builds the view and passes it to bind, which checks it for null and casts
 * it without any child lookup.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutViewGalleryPageBinding implements ViewBinding {
@NonNull
private final RecyclerView rootView;

@NonNull
public final RecyclerView rvGalleryPage;

private LayoutViewGalleryPageBinding(@NonNull RecyclerView rootView,
@NonNull RecyclerView rvGalleryPage) {
this.rootView = rootView;
this.rvGalleryPage = rvGalleryPage;
}

@Override
@NonNull
public RecyclerView getRoot() {
return rootView;
}

@NonNull
public static LayoutViewGalleryPageBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutViewGalleryPageBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Inflating without attaching keeps the RecyclerView as the returned root; attachToParent adds it
// afterwards and then needs a non-null parent.
View root = inflater.inflate(R.layout.layout_view_gallery_page, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutViewGalleryPageBinding bind(@NonNull View rootView) {
if (rootView == null) {
throw new NullPointerException("rootView");
}

// This is the same object as rootView; a root of another type fails here with a
// ClassCastException.
RecyclerView rvGalleryPage = (RecyclerView) rootView;

return new LayoutViewGalleryPageBinding((RecyclerView) rootView, rvGalleryPage);
}
}
