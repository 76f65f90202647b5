/*
 * Wraps one inflated category tile in a binding exposing its root LinearLayout, its image and its
 * name text. The inflate overloads inflate layout_item_product_categories unattached, optionally
 * add it to the given parent, then delegate to bind. bind casts the root, then looks up the image
 * before the name and throws on the first id not found. llCategoryItem and rootView are the same
 * object.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;

/**
 * Views of layout_item_product_categories: one product category tile of the home screen.
 */
public final class LayoutItemProductCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCategoryItem;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final TextView tvCategoryName;

  private LayoutItemProductCategoriesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCategoryItem, @NonNull ImageView ivCategory, @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.llCategoryItem = llCategoryItem;
    this.ivCategory = ivCategory;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemProductCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers without a container: the tile is neither attached nor given
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemProductCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_product_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemProductCategoriesBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      // Since the root is the tile itself, binding a view of another type throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout llCategoryItem = (LinearLayout) rootView;

      // ViewBindings.findChildViewById searches below the given root, so an id placed only on the
      // root tag would not be found.
      id = R.id.ivCategory;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new LayoutItemProductCategoriesBinding((LinearLayout) rootView, llCategoryItem, ivCategory, tvCategoryName);
    }
    // Reached only through a break, with id still holding the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
