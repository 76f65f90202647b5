/*
 * Binds the filter main-menu layout, whose root is a LinearLayout, exposing that root and one
 * TextView child. inflate builds the view and passes it to bind, which checks for the text child
 * and then builds the binding. layoutCategories and getRoot refer to the same root object.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsFilterMainMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCategories;

  @NonNull
  public final TextView txtCat;

  private AmsFilterMainMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCategories, @NonNull TextView txtCat) {
    this.rootView = rootView;
    this.layoutCategories = layoutCategories;
    this.txtCat = txtCat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsFilterMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsFilterMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout root itself; when requested, the
    // root is added to parent afterwards.
    View root = inflater.inflate(R.layout.ams_filter_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsFilterMainMenuBinding bind(@NonNull View rootView) {
    // The root itself serves as layoutCategories, so it needs no lookup; this cast runs first and
    // throws ClassCastException if the root is not a LinearLayout.
    LinearLayout layoutCategories = (LinearLayout) rootView;

    int id = R.id.txt_cat;
    TextView txtCat = ViewBindings.findChildViewById(rootView, id);
    // A missing txt_cat is reported by its resource name rather than its raw integer value.
    if (txtCat == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AmsFilterMainMenuBinding((LinearLayout) rootView, layoutCategories, txtCat);
  }
}
