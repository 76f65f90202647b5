/*
 * Wraps a product item layout rooted in a RelativeLayout and exposes fourteen views: three image
 * views, a RatingBar, six text views and container layouts. inflate builds the tree and hands it
 * to bind. bind resolves thirteen children by id and reuses the root as rlProduct, so getRoot()
 * and rlProduct are the same object. bind either returns a binding with every field non-null or
 * throws, naming the first id in its check order that it could not find.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

public final class LayoutItemFeaturedProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a RelativeLayout; if the view with this id has another type, the assignment in
   * bind throws ClassCastException, so the layout and this type must change together.
   */
  @NonNull
  public final RelativeLayout cvProductPercentage;

  @NonNull
  public final ImageView ivDiscountPercentage;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final RatingBar rbProduct;

  @NonNull
  public final RelativeLayout rlProduct;

  @NonNull
  public final RelativeLayout rlProductImage;

  /**
   * Typed as a LinearLayout, not a RelativeLayout, and bind's assignment relies on that exact
   * type.
   */
  @NonNull
  public final LinearLayout rlProductTitle;

  @NonNull
  public final TextView tvDiscountPercent;

  @NonNull
  public final TextView tvNewPrice;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvReviewCount;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling here.
   */
  private LayoutItemFeaturedProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cvProductPercentage, @NonNull ImageView ivDiscountPercentage,
      @NonNull ImageView ivHeart, @NonNull ImageView ivProduct, @NonNull RatingBar rbProduct,
      @NonNull RelativeLayout rlProduct, @NonNull RelativeLayout rlProductImage,
      @NonNull LinearLayout rlProductTitle, @NonNull TextView tvDiscountPercent,
      @NonNull TextView tvNewPrice, @NonNull TextView tvOldPrice,
      @NonNull TextView tvProductTitle, @NonNull TextView tvQuantity,
      @NonNull TextView tvReviewCount) {
    this.rootView = rootView;
    this.cvProductPercentage = cvProductPercentage;
    this.ivDiscountPercentage = ivDiscountPercentage;
    this.ivHeart = ivHeart;
    this.ivProduct = ivProduct;
    this.rbProduct = rbProduct;
    this.rlProduct = rlProduct;
    this.rlProductImage = rlProductImage;
    this.rlProductTitle = rlProductTitle;
    this.tvDiscountPercent = tvDiscountPercent;
    this.tvNewPrice = tvNewPrice;
    this.tvOldPrice = tvOldPrice;
    this.tvProductTitle = tvProductTitle;
    this.tvQuantity = tvQuantity;
    this.tvReviewCount = tvReviewCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFeaturedProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFeaturedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a true attachToParent triggers addView on parent, which
    // must therefore be non-null.
    View root = inflater.inflate(2131558630, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFeaturedProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores its id before searching, so a break leaves the block with id naming the
      // failed view; for example, with ivHeart and tvOldPrice both absent, the message names
      // ivHeart, which is checked third, while tvOldPrice is checked tenth.
      id = R.id.cvProductPercentage;
      RelativeLayout cvProductPercentage = ViewBindings.findChildViewById(rootView, id);
      if (cvProductPercentage == null) {
        break missingId;
      }

      id = R.id.ivDiscountPercentage;
      ImageView ivDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (ivDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.rbProduct;
      RatingBar rbProduct = ViewBindings.findChildViewById(rootView, id);
      if (rbProduct == null) {
        break missingId;
      }

      // The root is cast only after the first five lookups succeed: if rbProduct is missing, the
      // missing-view error wins; otherwise a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rlProduct = (RelativeLayout) rootView;

      id = R.id.rlProductImage;
      RelativeLayout rlProductImage = ViewBindings.findChildViewById(rootView, id);
      if (rlProductImage == null) {
        break missingId;
      }

      id = R.id.rlProductTitle;
      LinearLayout rlProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlProductTitle == null) {
        break missingId;
      }

      id = R.id.tvDiscountPercent;
      TextView tvDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercent == null) {
        break missingId;
      }

      id = R.id.tvNewPrice;
      TextView tvNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPrice == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // The resource id is tv_quantity, while the field is tvQuantity, so the id and the field
      // name differ for this view.
      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvReviewCount;
      TextView tvReviewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewCount == null) {
        break missingId;
      }

      return new LayoutItemFeaturedProductBinding((RelativeLayout) rootView, cvProductPercentage,
          ivDiscountPercentage, ivHeart, ivProduct, rbProduct, rlProduct, rlProductImage,
          rlProductTitle, tvDiscountPercent, tvNewPrice, tvOldPrice, tvProductTitle, tvQuantity,
          tvReviewCount);
    }
    // Converts the id stored in id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
