/*
 * Wraps a blog category item rooted in a ConstraintLayout that holds a compose-backed background
 * view, a MaterialCardView and a category TextView. inflate creates the tree and hands it to bind.
 * bind resolves acvCategoryBg, cvImage and tv_category in that order and reuses the root as
 * clBlogCategory, so getRoot() and clBlogCategory are the same object.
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

public final class LayoutItemBlogCategoriesBinding implements ViewBinding {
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

  private LayoutItemBlogCategoriesBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutItemBlogCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBlogCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params during inflation; the view is added by hand
    // afterwards, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131558625, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBlogCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups search below the root by id; if acvCategoryBg and cvImage are both absent, the
      // error names acvCategoryBg because it is checked first.
      id = R.id.acvCategoryBg;
      AmsComposeView acvCategoryBg = ViewBindings.findChildViewById(rootView, id);
      if (acvCategoryBg == null) {
        break missingId;
      }

      // No lookup for this field: the root is cast, so a root of another type throws
      // ClassCastException, and only after acvCategoryBg was found.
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

      return new LayoutItemBlogCategoriesBinding((ConstraintLayout) rootView, acvCategoryBg,
          clBlogCategory, cvImage, tvCategory);
    }
    // Turns the failed id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
