/*
 * Binds the menu bottom sheet layout, a ConstraintLayout root holding a divider view and a
 * FragmentContainerView. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child by id and returns a binding that holds direct references, or throws and
 * names the first id it could not find. The root also serves as menuBottomSheetContainer.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomMenuBottomSheetBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final View divider;

@NonNull
public final ConstraintLayout menuBottomSheetContainer;

@NonNull
public final FragmentContainerView menuHostFragment;

private LayoutRoomMenuBottomSheetBinding(@NonNull ConstraintLayout rootView,
@NonNull View divider, @NonNull ConstraintLayout menuBottomSheetContainer,
@NonNull FragmentContainerView menuHostFragment) {
this.rootView = rootView;
this.divider = divider;
this.menuBottomSheetContainer = menuBottomSheetContainer;
this.menuHostFragment = menuHostFragment;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static LayoutRoomMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static LayoutRoomMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// Passing false keeps the layout root as the return value that bind needs; attachment happens
// through addView only on request.
View root = inflater.inflate(R.layout.layout_room_menu_bottom_sheet, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static LayoutRoomMenuBottomSheetBinding bind(@NonNull View rootView) {
int id;
// The labeled block lets every failed lookup jump to one shared error path; id holds the last id
// tried, so the message names the view that was absent.
missingId: {
id = R.id.divider;
View divider = ViewBindings.findChildViewById(rootView, id);
if (divider == null) {
break missingId;
}

// The container is the root itself, so it is cast rather than searched for and can never cause the
// missing-id error.
ConstraintLayout menuBottomSheetContainer = (ConstraintLayout) rootView;

id = R.id.menuHostFragment;
FragmentContainerView menuHostFragment = ViewBindings.findChildViewById(rootView, id);
if (menuHostFragment == null) {
break missingId;
}

return new LayoutRoomMenuBottomSheetBinding((ConstraintLayout) rootView, divider,
menuBottomSheetContainer, menuHostFragment);
}
// Example: if divider is found but menuHostFragment is not, id still equals R.id.menuHostFragment,
// and its resource name goes into the exception message.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
