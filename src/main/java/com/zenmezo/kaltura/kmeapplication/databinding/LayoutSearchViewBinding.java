/*
 * Binds the search view layout, a ConstraintLayout with a clear-text image, an edit text and a
 * search icon. inflate creates the views and passes the root to bind. bind finds each child by id
 * and returns a binding only when all three exist, and throws otherwise.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutSearchViewBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatImageView btnClearText;

@NonNull
public final AppCompatEditText etSearch;

@NonNull
public final AppCompatImageView ivSearch;

private LayoutSearchViewBinding(@NonNull ConstraintLayout rootView,
@NonNull AppCompatImageView btnClearText, @NonNull AppCompatEditText etSearch,
@NonNull AppCompatImageView ivSearch) {
this.rootView = rootView;
this.btnClearText = btnClearText;
this.etSearch = etSearch;
this.ivSearch = ivSearch;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Passing false keeps inflate returning the layout root instead of the parent, which bind needs;
// attachment follows through addView when requested, and that requires a non-null parent.
View root = inflater.inflate(R.layout.layout_search_view, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutSearchViewBinding bind(@NonNull View rootView) {
int id;
// Checks run in the order btnClearText, etSearch, ivSearch; if etSearch is absent, the block exits
// with id equal to R.id.etSearch, and ivSearch is never searched.
missingId: {
id = R.id.btnClearText;
AppCompatImageView btnClearText = ViewBindings.findChildViewById(rootView, id);
if (btnClearText == null) {
break missingId;
}

id = R.id.etSearch;
AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
if (etSearch == null) {
break missingId;
}

id = R.id.ivSearch;
AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
if (ivSearch == null) {
break missingId;
}

return new LayoutSearchViewBinding((ConstraintLayout) rootView, btnClearText, etSearch,
ivSearch);
}
// The resource name, not the raw integer, goes into the NullPointerException so the failure reads
// as a layout id.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
