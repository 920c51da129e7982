/*
 * Holds typed references to the views of the activity_room layout, so callers need not look them
 * up by id. inflate builds the view tree from that layout and hands its root to bind. bind finds
 * each child by id, wraps included sub-layouts in their own binding classes, and passes everything
 * to the private constructor. Views marked @NonNull are required: if any is absent, bind stops at
 * the first one and throws a NullPointerException naming it. Views marked @Nullable are looked up
 * too but may be null, so code that uses them must check first.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.BannerView;
import com.zenmezo.kaltura.kmeapplication.view.widget.BreakoutControlBarView;
import com.zenmezo.kaltura.kmeapplication.view.widget.announcement.AnnouncementsLayout;
import com.zenmezo.kaltura.kmeapplication.view.widget.screenSharing.ScreenSharingMessageView;
import com.zenmezo.kaltura.kmesdk.content.poll.KmeQuickPollView;
import com.zenmezo.kaltura.kmesdk.ui.widget.overlap.KmeOverlapLayout;

/**
 * Instances come only from bind, since the constructor is private. Every field is final, so a
 * binding keeps pointing at the same views for its whole life.
 */
public final class ActivityRoomBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to ConstraintLayout; getRoot returns it, and it is the same
   * object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout appsFrame;

  /**
   * A nested binding rather than a view: bind wraps the view found under this id with
   * LayoutRoomAudioBottomSheetBinding.bind, so its children are reached through this object. The
   * other fields of a binding type work the same way.
   */
  @NonNull
  public final LayoutRoomAudioBottomSheetBinding audioBottomSheet;

  @NonNull
  public final AnnouncementsLayout borAnnouncementsLayout;

  @NonNull
  public final LayoutRoomBottomControlsBinding bottomControls;

  @Nullable
  public final CoordinatorLayout bottomCoordinatorLayout;

  @NonNull
  public final LayoutRoomBottomSheetBinding bottomSheet;

  @Nullable
  public final Guideline bottomSheetLimitLine;

  /**
   * Unlike the other nested bindings, this one is optional: it is null when the view is absent,
   * because bind only wraps a view it found.
   */
  @Nullable
  public final LayoutRoomMainTabsBinding bottomTabs;

  @NonNull
  public final BreakoutControlBarView breakoutControlView;

  @Nullable
  public final Barrier center;

  @Nullable
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LayoutFullscreenContentBinding fullscreenContentContainer;

  @NonNull
  public final FrameLayout galleryFrame;

  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final LayoutRoomMenuBottomSheetBinding menuBottomSheet;

  @NonNull
  public final KmeOverlapLayout overlapLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final KmeQuickPollView quickPollView;

  @Nullable
  public final Guideline rightSheetLimitLine;

  @Nullable
  public final BannerView roomBannerView;

  /**
   * Not a looked-up child: bind sets it to the root view itself, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScreenSharingMessageView screenSharingMessage;

  @NonNull
  public final ToolbarRoomBinding toolbarMain;

  /**
   * Only stores references; all lookups and null checks happen in bind, which passes the arguments
   * in field order.
   */
  private ActivityRoomBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout appsFrame,
      @NonNull LayoutRoomAudioBottomSheetBinding audioBottomSheet,
      @NonNull AnnouncementsLayout borAnnouncementsLayout,
      @NonNull LayoutRoomBottomControlsBinding bottomControls,
      @Nullable CoordinatorLayout bottomCoordinatorLayout,
      @NonNull LayoutRoomBottomSheetBinding bottomSheet, @Nullable Guideline bottomSheetLimitLine,
      @Nullable LayoutRoomMainTabsBinding bottomTabs,
      @NonNull BreakoutControlBarView breakoutControlView, @Nullable Barrier center,
      @Nullable CoordinatorLayout coordinatorLayout,
      @NonNull LayoutFullscreenContentBinding fullscreenContentContainer,
      @NonNull FrameLayout galleryFrame, @NonNull ConstraintLayout mainConstraint,
      @NonNull LayoutRoomMenuBottomSheetBinding menuBottomSheet,
      @NonNull KmeOverlapLayout overlapLayout, @NonNull ProgressBar progressBar,
      @NonNull KmeQuickPollView quickPollView, @Nullable Guideline rightSheetLimitLine,
      @Nullable BannerView roomBannerView, @NonNull ConstraintLayout root,
      @NonNull ScreenSharingMessageView screenSharingMessage,
      @NonNull ToolbarRoomBinding toolbarMain) {
    this.rootView = rootView;
    this.appsFrame = appsFrame;
    this.audioBottomSheet = audioBottomSheet;
    this.borAnnouncementsLayout = borAnnouncementsLayout;
    this.bottomControls = bottomControls;
    this.bottomCoordinatorLayout = bottomCoordinatorLayout;
    this.bottomSheet = bottomSheet;
    this.bottomSheetLimitLine = bottomSheetLimitLine;
    this.bottomTabs = bottomTabs;
    this.breakoutControlView = breakoutControlView;
    this.center = center;
    this.coordinatorLayout = coordinatorLayout;
    this.fullscreenContentContainer = fullscreenContentContainer;
    this.galleryFrame = galleryFrame;
    this.mainConstraint = mainConstraint;
    this.menuBottomSheet = menuBottomSheet;
    this.overlapLayout = overlapLayout;
    this.progressBar = progressBar;
    this.quickPollView = quickPollView;
    this.rightSheetLimitLine = rightSheetLimitLine;
    this.roomBannerView = roomBannerView;
    this.root = root;
    this.screenSharingMessage = screenSharingMessage;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because with true LayoutInflater would return the parent
    // instead of the layout's own root, and bind needs that root. The parent is still passed so
    // the root's layout params are built for it.
    View root = inflater.inflate(R.layout.activity_room, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup stores its id in id before testing, and a break jumps past the return
    // to the throw. For example, if appsFrame is found but audioBottomSheet is not, the second
    // break leaves id = R.id.audioBottomSheet, and no later view is checked.
    missingId: {
      id = R.id.appsFrame;
      FrameLayout appsFrame = ViewBindings.findChildViewById(rootView, id);
      if (appsFrame == null) {
        break missingId;
      }

      id = R.id.audioBottomSheet;
      View audioBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (audioBottomSheet == null) {
        break missingId;
      }
      // The nested bind runs on the found view and can itself throw for a view missing inside that
      // sub-layout.
      LayoutRoomAudioBottomSheetBinding binding_audioBottomSheet = LayoutRoomAudioBottomSheetBinding.bind(audioBottomSheet);

      id = R.id.borAnnouncementsLayout;
      AnnouncementsLayout borAnnouncementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (borAnnouncementsLayout == null) {
        break missingId;
      }

      id = R.id.bottomControls;
      View bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }
      LayoutRoomBottomControlsBinding binding_bottomControls = LayoutRoomBottomControlsBinding.bind(bottomControls);

      // Optional lookups also overwrite id but are never followed by a break, so at any break id
      // still holds the required id just tested.
      id = R.id.bottomCoordinatorLayout;
      CoordinatorLayout bottomCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bottomSheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      LayoutRoomBottomSheetBinding binding_bottomSheet = LayoutRoomBottomSheetBinding.bind(bottomSheet);

      id = R.id.bottomSheetLimitLine;
      Guideline bottomSheetLimitLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bottomTabs;
      View bottomTabs = ViewBindings.findChildViewById(rootView, id);
      LayoutRoomMainTabsBinding binding_bottomTabs;
      if (bottomTabs == null) {
        binding_bottomTabs = null;
      } else {
        binding_bottomTabs = LayoutRoomMainTabsBinding.bind(bottomTabs);
      }

      id = R.id.breakoutControlView;
      BreakoutControlBarView breakoutControlView = ViewBindings.findChildViewById(rootView, id);
      if (breakoutControlView == null) {
        break missingId;
      }

      id = R.id.center;
      Barrier center = ViewBindings.findChildViewById(rootView, id);

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fullscreenContentContainer;
      View fullscreenContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentContainer == null) {
        break missingId;
      }
      LayoutFullscreenContentBinding binding_fullscreenContentContainer = LayoutFullscreenContentBinding.bind(fullscreenContentContainer);

      id = R.id.galleryFrame;
      FrameLayout galleryFrame = ViewBindings.findChildViewById(rootView, id);
      if (galleryFrame == null) {
        break missingId;
      }

      id = R.id.mainConstraint;
      ConstraintLayout mainConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraint == null) {
        break missingId;
      }

      id = R.id.menuBottomSheet;
      View menuBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (menuBottomSheet == null) {
        break missingId;
      }
      LayoutRoomMenuBottomSheetBinding binding_menuBottomSheet = LayoutRoomMenuBottomSheetBinding.bind(menuBottomSheet);

      id = R.id.overlapLayout;
      KmeOverlapLayout overlapLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlapLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quickPollView;
      KmeQuickPollView quickPollView = ViewBindings.findChildViewById(rootView, id);
      if (quickPollView == null) {
        break missingId;
      }

      id = R.id.rightSheetLimitLine;
      Guideline rightSheetLimitLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.roomBannerView;
      BannerView roomBannerView = ViewBindings.findChildViewById(rootView, id);

      // The root is not looked up by id. If the root is not a ConstraintLayout, this throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.screenSharingMessage;
      ScreenSharingMessageView screenSharingMessage = ViewBindings.findChildViewById(rootView, id);
      if (screenSharingMessage == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      View toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }
      ToolbarRoomBinding binding_toolbarMain = ToolbarRoomBinding.bind(toolbarMain);

      // Reached only when every required view was found; optional ones may be passed as null.
      return new ActivityRoomBinding((ConstraintLayout) rootView, appsFrame, binding_audioBottomSheet,
          borAnnouncementsLayout, binding_bottomControls, bottomCoordinatorLayout,
          binding_bottomSheet, bottomSheetLimitLine, binding_bottomTabs, breakoutControlView,
          center, coordinatorLayout, binding_fullscreenContentContainer, galleryFrame,
          mainConstraint, binding_menuBottomSheet, overlapLayout, progressBar, quickPollView,
          rightSheetLimitLine, roomBannerView, root, screenSharingMessage, binding_toolbarMain);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.zenmezo.kaltura.kmeapplication:id/appsFrame".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The message names the first required view missing in the
    // lookup order above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
