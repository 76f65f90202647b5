/*
 * Wraps one inflated instance of the ams_apps_grid_background layout, holding typed references to
 * its ConstraintLayout root, an ImageView and a TextView so callers avoid repeated findViewById
 * lookups. Both inflate overloads create the view tree and hand it to bind, which looks each child
 * up once. bind either builds the holder or throws, naming the first child that is absent.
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

public final class AmsAppsGridBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, exposed publicly under the layout's root id; getRoot returns this
   * same view.
   */
  @NonNull
  public final ConstraintLayout gridRoot;

  @NonNull
  public final ImageView imgAppLogo;

  @NonNull
  public final TextView txtAppNameGrid;

  private AmsAppsGridBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gridRoot, @NonNull ImageView imgAppLogo,
      @NonNull TextView txtAppNameGrid) {
    this.rootView = rootView;
    this.gridRoot = gridRoot;
    this.imgAppLogo = imgAppLogo;
    this.txtAppNameGrid = txtAppNameGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsAppsGridBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsAppsGridBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while attachment stays
    // under the caller's control; attachToParent true requires a non-null parent, since addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.ams_apps_grid_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsAppsGridBackgroundBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the ID of the missing view.
    int id;
    missingId: {
      // Casting the root here throws ClassCastException if the view passed in is not a
      // ConstraintLayout, before any child lookup runs.
      ConstraintLayout gridRoot = (ConstraintLayout) rootView;

      id = R.id.img_app_logo;
      ImageView imgAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.txt_app_name_grid;
      TextView txtAppNameGrid = ViewBindings.findChildViewById(rootView, id);
      if (txtAppNameGrid == null) {
        break missingId;
      }

      return new AmsAppsGridBackgroundBinding((ConstraintLayout) rootView, gridRoot, imgAppLogo,
          txtAppNameGrid);
    }
    // Turns the numeric id into its resource name so the exception says which child view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
