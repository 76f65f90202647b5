/*
 * Binds the filter sub-list layout: a RelativeLayout root holding one RecyclerView. Both inflate
 * overloads inflate the layout, attach it if asked, then call bind. bind finds the RecyclerView
 * and throws a NullPointerException naming the id if it is absent.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsFilterSubListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView categoryItemsRecycler2;

  private AmsFilterSubListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView categoryItemsRecycler2) {
    this.rootView = rootView;
    this.categoryItemsRecycler2 = categoryItemsRecycler2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsFilterSubListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsFilterSubListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done below by addView rather than by the inflater, so bind still gets the layout
    // root and not the parent; a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.ams_filter_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsFilterSubListBinding bind(@NonNull View rootView) {
    int id = R.id.category_items_recycler2;
    RecyclerView categoryItemsRecycler2 = ViewBindings.findChildViewById(rootView, id);
    if (categoryItemsRecycler2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the lookup succeeds, so a wrong root type shows up as
    // ClassCastException, not as the missing-view error.
    return new AmsFilterSubListBinding((RelativeLayout) rootView, categoryItemsRecycler2);
  }
}
