/*
 * Gives typed access to the item_user_company_layout resource, whose root element is itself a
 * single AppCompatTextView. bind performs no child search: it casts the root and exposes it both
 * as getRoot and as tvItem.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemUserCompanyLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvItem;

  private ItemUserCompanyLayoutBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCompanyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCompanyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, attaching below only when asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_user_company_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCompanyLayoutBinding bind(@NonNull View rootView) {
    // Checked explicitly because the cast below accepts null, so without this check a holder with
    // null fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvItem is the root itself; a root of another type throws ClassCastException.
    AppCompatTextView tvItem = (AppCompatTextView) rootView;

    return new ItemUserCompanyLayoutBinding((AppCompatTextView) rootView, tvItem
    );
  }
}
