/*
 * Exposes the same four views as LayoutItemBlogCategoriesBinding, with the same lookup order, but
 * inflates a different layout resource id. bind finds acvCategoryBg, cvImage and tv_category below
 * the ConstraintLayout root, treats the root as clBlogCategory, and throws on the first view it
 * cannot find. getRoot() and clBlogCategory therefore return one object.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.google.android.material.card.MaterialCardView;

public final class LayoutItemBlogCategoriesColumns1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmsComposeView acvCategoryBg;

  @NonNull
  public final ConstraintLayout clBlogCategory;

  @NonNull
  public final MaterialCardView cvImage;

  @NonNull
  public final TextView tvCategory;

  private LayoutItemBlogCategoriesColumns1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AmsComposeView acvCategoryBg, @NonNull ConstraintLayout clBlogCategory,
      @NonNull MaterialCardView cvImage, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.acvCategoryBg = acvCategoryBg;
    this.clBlogCategory = clBlogCategory;
    this.cvImage = cvImage;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBlogCategoriesColumns1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBlogCategoriesColumns1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the view is added to parent by hand,
    // so parent must not be null in that case.
    View root = inflater.inflate(2131558626, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBlogCategoriesColumns1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these three checks decides which id the error names when more than one view
      // is missing: acvCategoryBg, then cvImage, then tv_category.
      id = R.id.acvCategoryBg;
      AmsComposeView acvCategoryBg = ViewBindings.findChildViewById(rootView, id);
      if (acvCategoryBg == null) {
        break missingId;
      }

      // Uses the root itself rather than a child, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout clBlogCategory = (ConstraintLayout) rootView;

      id = R.id.cvImage;
      MaterialCardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      return new LayoutItemBlogCategoriesColumns1Binding((ConstraintLayout) rootView, acvCategoryBg,
          clBlogCategory, cvImage, tvCategory);
    }
    // At this point id is the first id whose lookup returned null, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
