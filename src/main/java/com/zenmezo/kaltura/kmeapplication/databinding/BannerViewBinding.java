/*
 * Binds a banner layout that is inflated straight into a caller-supplied parent and exposes its
 * avatar, password field, titles, messages and back control as typed fields. inflate does not
 * return a new root: it attaches the layout to parent and then binds parent itself. Every lookup
 * therefore searches parent's descendants, and getRoot returns parent. bind finds the required
 * views in a fixed order and throws naming the first one missing. It takes no view from the root
 * by cast, so a root of any View type is accepted.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class BannerViewBinding implements ViewBinding {
  /**
   * When built through inflate, this is the parent the banner was inflated into, not a view
   * created from the banner layout alone.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final LinearLayoutCompat bannerInfoContainer;

  @NonNull
  public final LinearLayoutCompat bannerViewContainer;

  @NonNull
  public final AppCompatImageView btnBannerBack;

  @NonNull
  public final LinearLayout btnBannerBackContainer;

  @NonNull
  public final TextInputEditText edtBannerPassword;

  /**
   * The password text itself is in edtBannerPassword. This Material wrapper is found separately by
   * its own id.
   */
  @NonNull
  public final TextInputLayout ilBannerPassword;

  @NonNull
  public final AppCompatImageView ivRoomAvatar;

  @NonNull
  public final AppCompatTextView tvBannerBarTitle;

  @NonNull
  public final TextView tvBannerJoinSession;

  @NonNull
  public final TextView tvBannerMessage;

  @NonNull
  public final TextView tvBannerName;

  /**
   * Typed only as View, so bind accepts any view class for this id.
   */
  @NonNull
  public final View vRoomAvatarBlur;

  private BannerViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull LinearLayoutCompat bannerInfoContainer,
      @NonNull LinearLayoutCompat bannerViewContainer,
      @NonNull AppCompatImageView btnBannerBack,
      @NonNull LinearLayout btnBannerBackContainer,
      @NonNull TextInputEditText edtBannerPassword,
      @NonNull TextInputLayout ilBannerPassword,
      @NonNull AppCompatImageView ivRoomAvatar,
      @NonNull AppCompatTextView tvBannerBarTitle,
      @NonNull TextView tvBannerJoinSession,
      @NonNull TextView tvBannerMessage,
      @NonNull TextView tvBannerName,
      @NonNull View vRoomAvatarBlur) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.bannerInfoContainer = bannerInfoContainer;
    this.bannerViewContainer = bannerViewContainer;
    this.btnBannerBack = btnBannerBack;
    this.btnBannerBackContainer = btnBannerBackContainer;
    this.edtBannerPassword = edtBannerPassword;
    this.ilBannerPassword = ilBannerPassword;
    this.ivRoomAvatar = ivRoomAvatar;
    this.tvBannerBarTitle = tvBannerBarTitle;
    this.tvBannerJoinSession = tvBannerJoinSession;
    this.tvBannerMessage = tvBannerMessage;
    this.tvBannerName = tvBannerName;
    this.vRoomAvatarBlur = vRoomAvatarBlur;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attach flag because the layout is always attached to parent. The explicit check turns
   * a null parent into a NullPointerException with the message parent, before any inflation
   * happens.
   */
  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. Its return value is
    // parent itself, so it is not kept.
    inflater.inflate(R.layout.banner_view, parent);
    return bind(parent);
  }

  /**
   * All thirteen views are required and none is optional, so a tree lacking any one of them fails
   * bind.
   */
  @NonNull
  public static BannerViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first, so the earliest absent view wins. If ivRoomAvatar and
    // tvBannerName are both missing, the message names ivRoomAvatar.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.bannerInfoContainer;
      LinearLayoutCompat bannerInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerInfoContainer == null) {
        break missingId;
      }

      id = R.id.bannerViewContainer;
      LinearLayoutCompat bannerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewContainer == null) {
        break missingId;
      }

      id = R.id.btnBannerBack;
      AppCompatImageView btnBannerBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerBack == null) {
        break missingId;
      }

      id = R.id.btnBannerBackContainer;
      LinearLayout btnBannerBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerBackContainer == null) {
        break missingId;
      }

      id = R.id.edtBannerPassword;
      TextInputEditText edtBannerPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtBannerPassword == null) {
        break missingId;
      }

      id = R.id.ilBannerPassword;
      TextInputLayout ilBannerPassword = ViewBindings.findChildViewById(rootView, id);
      if (ilBannerPassword == null) {
        break missingId;
      }

      id = R.id.ivRoomAvatar;
      AppCompatImageView ivRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomAvatar == null) {
        break missingId;
      }

      id = R.id.tvBannerBarTitle;
      AppCompatTextView tvBannerBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerBarTitle == null) {
        break missingId;
      }

      id = R.id.tvBannerJoinSession;
      TextView tvBannerJoinSession = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerJoinSession == null) {
        break missingId;
      }

      id = R.id.tvBannerMessage;
      TextView tvBannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerMessage == null) {
        break missingId;
      }

      id = R.id.tvBannerName;
      TextView tvBannerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerName == null) {
        break missingId;
      }

      id = R.id.vRoomAvatarBlur;
      View vRoomAvatarBlur = ViewBindings.findChildViewById(rootView, id);
      if (vRoomAvatarBlur == null) {
        break missingId;
      }

      return new BannerViewBinding(rootView, appCompatImageView, bannerInfoContainer,
          bannerViewContainer, btnBannerBack, btnBannerBackContainer, edtBannerPassword,
          ilBannerPassword, ivRoomAvatar, tvBannerBarTitle, tvBannerJoinSession, tvBannerMessage,
          tvBannerName, vRoomAvatarBlur);
    }
    // The message reads Missing required view with ID: followed by the resource name, for example
    // <package>:id/ivRoomAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
