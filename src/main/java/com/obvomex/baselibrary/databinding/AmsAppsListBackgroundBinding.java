/*
 * Holds typed references into one inflated ams_apps_list_background layout: a logo ImageView and
 * three TextViews under a ConstraintLayout root. inflate builds the view tree and delegates to
 * bind, which resolves the children in a fixed order. The holder is constructed only if every
 * child is present; otherwise bind throws, naming the first missing id. The public rootView field
 * and the private rootView_ behind getRoot point at the same view.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsAppsListBackgroundBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this backing field apart from the public rootView field, which
   * refers to the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView txtAppId;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtTechnology;

  private AmsAppsListBackgroundBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView imgLogo, @NonNull ConstraintLayout rootView, @NonNull TextView txtAppId,
      @NonNull TextView txtAppName, @NonNull TextView txtTechnology) {
    this.rootView_ = rootView_;
    this.imgLogo = imgLogo;
    this.rootView = rootView;
    this.txtAppId = txtAppId;
    this.txtAppName = txtAppName;
    this.txtTechnology = txtTechnology;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AmsAppsListBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsAppsListBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ams_apps_list_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsAppsListBackgroundBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the ID of the missing view.
    int id;
    missingId: {
      // Lookups run in the order logo, id text, name text, technology text, so when several are
      // absent the exception reports the earliest one in this sequence.
      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // The cast comes after the logo lookup, so a missing logo is reported before a wrong root
      // type would raise ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.txt_app_id;
      TextView txtAppId = ViewBindings.findChildViewById(rootView, id);
      if (txtAppId == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txt_technology;
      TextView txtTechnology = ViewBindings.findChildViewById(rootView, id);
      if (txtTechnology == null) {
        break missingId;
      }

      return new AmsAppsListBackgroundBinding((ConstraintLayout) rootView, imgLogo, rootView_,
          txtAppId, txtAppName, txtTechnology);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
