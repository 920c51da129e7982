/*
 * Collects a controls strip with four framed items: a notifications bell, a call-host text, a
 * room-name text and a time text, each held together with its FrameLayout container. inflate
 * places the layout's views directly into a required parent and binds that parent as root. bind
 * resolves each ID in order. For the bell, it hands the found view to
 * LayoutNotificationsBellBinding.bind, so this binding exposes the bell's image and badge through
 * a nested binding rather than a raw view. Any missing view stops binding with a
 * NullPointerException naming its ID.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutRoomBorControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LayoutNotificationsBellBinding btnBorAlertsNotificationsBell;

  @NonNull
  public final FrameLayout btnBorAlertsNotificationsContainer;

  @NonNull
  public final AppCompatTextView btnBorCallHost;

  @NonNull
  public final FrameLayout btnBorCallHostContainer;

  @NonNull
  public final AppCompatTextView btnBorRoomName;

  @NonNull
  public final FrameLayout btnBorRoomNameContainer;

  @NonNull
  public final AppCompatTextView btnBorTime;

  @NonNull
  public final FrameLayout btnBorTimeContainer;

  private LayoutRoomBorControlsBinding(@NonNull View rootView,
      @NonNull LayoutNotificationsBellBinding btnBorAlertsNotificationsBell,
      @NonNull FrameLayout btnBorAlertsNotificationsContainer,
      @NonNull AppCompatTextView btnBorCallHost, @NonNull FrameLayout btnBorCallHostContainer,
      @NonNull AppCompatTextView btnBorRoomName, @NonNull FrameLayout btnBorRoomNameContainer,
      @NonNull AppCompatTextView btnBorTime, @NonNull FrameLayout btnBorTimeContainer) {
    this.rootView = rootView;
    this.btnBorAlertsNotificationsBell = btnBorAlertsNotificationsBell;
    this.btnBorAlertsNotificationsContainer = btnBorAlertsNotificationsContainer;
    this.btnBorCallHost = btnBorCallHost;
    this.btnBorCallHostContainer = btnBorCallHostContainer;
    this.btnBorRoomName = btnBorRoomName;
    this.btnBorRoomNameContainer = btnBorRoomNameContainer;
    this.btnBorTime = btnBorTime;
    this.btnBorTimeContainer = btnBorTimeContainer;
  }

  /**
   * After inflate, this is the caller's parent, because bind is given the parent rather than a
   * newly inflated view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomBorControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind searches parent
    // next instead of a returned view.
    inflater.inflate(R.layout.layout_room_bor_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRoomBorControlsBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and the first null ends the block with id naming that view.
    int id;
    missingId: {
      id = R.id.btnBorAlertsNotificationsBell;
      View btnBorAlertsNotificationsBell = ViewBindings.findChildViewById(rootView, id);
      if (btnBorAlertsNotificationsBell == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. It requires its image and badge
      // children and casts the found view to FrameLayout, so a bell missing either child throws
      // with that child's ID before the containers and texts here are checked.
      LayoutNotificationsBellBinding _binding_btnBorAlertsNotificationsBell = LayoutNotificationsBellBinding.bind(btnBorAlertsNotificationsBell);

      id = R.id.btnBorAlertsNotificationsContainer;
      FrameLayout btnBorAlertsNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBorAlertsNotificationsContainer == null) {
        break missingId;
      }

      id = R.id.btnBorCallHost;
      AppCompatTextView btnBorCallHost = ViewBindings.findChildViewById(rootView, id);
      if (btnBorCallHost == null) {
        break missingId;
      }

      id = R.id.btnBorCallHostContainer;
      FrameLayout btnBorCallHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBorCallHostContainer == null) {
        break missingId;
      }

      id = R.id.btnBorRoomName;
      AppCompatTextView btnBorRoomName = ViewBindings.findChildViewById(rootView, id);
      if (btnBorRoomName == null) {
        break missingId;
      }

      id = R.id.btnBorRoomNameContainer;
      FrameLayout btnBorRoomNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBorRoomNameContainer == null) {
        break missingId;
      }

      id = R.id.btnBorTime;
      AppCompatTextView btnBorTime = ViewBindings.findChildViewById(rootView, id);
      if (btnBorTime == null) {
        break missingId;
      }

      id = R.id.btnBorTimeContainer;
      FrameLayout btnBorTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBorTimeContainer == null) {
        break missingId;
      }

      // The nested binding is stored, not the raw bell view found under
      // R.id.btnBorAlertsNotificationsBell.
      return new LayoutRoomBorControlsBinding(rootView, _binding_btnBorAlertsNotificationsBell,
          btnBorAlertsNotificationsContainer, btnBorCallHost, btnBorCallHostContainer,
          btnBorRoomName, btnBorRoomNameContainer, btnBorTime, btnBorTimeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
