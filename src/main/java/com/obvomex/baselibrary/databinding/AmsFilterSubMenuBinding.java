/*
 * Binds one filter sub-menu row: a RelativeLayout root with a CheckBox and a category TextView.
 * The root is exposed both by getRoot and by rootMainFilter. inflate creates the row and passes it
 * to bind, which resolves the two children in order through a labeled block. Any failed lookup
 * jumps to one shared error path that names the id in a NullPointerException.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsFilterSubMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxItem;

  @NonNull
  public final RelativeLayout rootMainFilter;

  @NonNull
  public final TextView txtCatName;

  private AmsFilterSubMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxItem, @NonNull RelativeLayout rootMainFilter,
      @NonNull TextView txtCatName) {
    this.rootView = rootView;
    this.checkBoxItem = checkBoxItem;
    this.rootMainFilter = rootMainFilter;
    this.txtCatName = txtCatName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsFilterSubMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsFilterSubMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the row root; addView then performs the attach,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.ams_filter_sub_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsFilterSubMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkBoxItem;
      CheckBox checkBoxItem = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxItem == null) {
        break missingId;
      }

      // rootMainFilter is the root itself, taken by a cast with no lookup; because it sits between
      // the two lookups, a non-RelativeLayout root throws ClassCastException after checkBoxItem is
      // found but before txt_cat_name is checked.
      RelativeLayout rootMainFilter = (RelativeLayout) rootView;

      id = R.id.txt_cat_name;
      TextView txtCatName = ViewBindings.findChildViewById(rootView, id);
      if (txtCatName == null) {
        break missingId;
      }

      return new AmsFilterSubMenuBinding((RelativeLayout) rootView, checkBoxItem, rootMainFilter,
          txtCatName);
    }
    // Reached only through a break, so id then holds checkBoxItem or txt_cat_name, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
