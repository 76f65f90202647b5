/*
 * Binds fragment_cart to a typed holder of 32 views plus its RelativeLayout root. Either inflate
 * overload inflates the layout and hands the root to bind. bind checks 31 ids one after another
 * and aborts on the first absent one with a NullPointerException naming it; cartRoot needs no
 * lookup because it is the root itself. Only when all 31 are found does the private constructor
 * store them, so every field of a built holder is non-null.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_cart (the cart screen): the cart lines, the
 * coupon and rewards cards, the price summary and the checkout button. cartRoot is the root itself.
 */
public final class FragmentCartBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed publicly as cartRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final Button btnApplyCoupon;

  @NonNull
  public final Button btnCheckout;

  /**
   * Not looked up by id: bind sets it to rootView itself, so the two always refer to one view.
   */
  @NonNull
  public final RelativeLayout cartRoot;

  @NonNull
  public final CardView cvApplyCoupon;

  /**
   * Despite sharing the cv prefix with the CardView fields, this is a ComposeView.
   */
  @NonNull
  public final ComposeView cvCartItems;

  @NonNull
  public final CardView cvRedeemRewards;

  /**
   * Bound from its own id, distinct from cvRedeemRewards, so the two fields hold different views.
   */
  @NonNull
  public final CardView cvRedeemRewards1;

  @NonNull
  public final EditText etCouponCode;

  @NonNull
  public final ImageView ivCouponDiscount;

  @NonNull
  public final ImageView ivEmptyCart;

  @NonNull
  public final ImageView ivRewardsCancel;

  @NonNull
  public final LinearLayout llCartContent;

  @NonNull
  public final LinearLayout llCouponEntry;

  @NonNull
  public final LinearLayout llEmptyCart;

  /**
   * Found by id like the rest; bind does not check what it contains.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlCheckout;

  /**
   * rvAppliedCoupons and rvCoupons are two separate RecyclerViews with their own ids; this holder
   * sets no adapter on either.
   */
  @NonNull
  public final RecyclerView rvAppliedCoupons;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView tvAppliedRewards;

  @NonNull
  public final TextView tvApplyCoupon;

  @NonNull
  public final TextView tvCouponDiscountAmount;

  @NonNull
  public final TextView tvCouponHeading;

  @NonNull
  public final TextView tvEmptyCart;

  @NonNull
  public final TextView tvRedeemRewards;

  @NonNull
  public final TextView tvRewardsAmount;

  @NonNull
  public final TextView tvRewardsHeading;

  @NonNull
  public final TextView tvSubtotalAmount;

  @NonNull
  public final TextView tvSubtotalHeading;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalHeading;

  /**
   * Takes 33 views in the same order as the fields; bind passes rootView twice, once as the root
   * and once as cartRoot. Many parameters share the TextView type, so a misplaced argument still
   * compiles but binds the wrong view. Adding a view means adding a field, a parameter, a lookup
   * in bind and an argument in its call, all in matching positions.
   */
  private FragmentCartBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull Button btnApplyCoupon, @NonNull Button btnCheckout, @NonNull RelativeLayout cartRoot, @NonNull CardView cvApplyCoupon, @NonNull ComposeView cvCartItems, @NonNull CardView cvRedeemRewards, @NonNull CardView cvRedeemRewards1, @NonNull EditText etCouponCode, @NonNull ImageView ivCouponDiscount, @NonNull ImageView ivEmptyCart, @NonNull ImageView ivRewardsCancel, @NonNull LinearLayout llCartContent, @NonNull LinearLayout llCouponEntry, @NonNull LinearLayout llEmptyCart, @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlCheckout, @NonNull RecyclerView rvAppliedCoupons, @NonNull RecyclerView rvCoupons, @NonNull TextView tvAppliedRewards, @NonNull TextView tvApplyCoupon, @NonNull TextView tvCouponDiscountAmount, @NonNull TextView tvCouponHeading, @NonNull TextView tvEmptyCart, @NonNull TextView tvRedeemRewards, @NonNull TextView tvRewardsAmount, @NonNull TextView tvRewardsHeading, @NonNull TextView tvSubtotalAmount, @NonNull TextView tvSubtotalHeading, @NonNull TextView tvTotalAmount, @NonNull TextView tvTotalHeading) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnApplyCoupon = btnApplyCoupon;
    this.btnCheckout = btnCheckout;
    this.cartRoot = cartRoot;
    this.cvApplyCoupon = cvApplyCoupon;
    this.cvCartItems = cvCartItems;
    this.cvRedeemRewards = cvRedeemRewards;
    this.cvRedeemRewards1 = cvRedeemRewards1;
    this.etCouponCode = etCouponCode;
    this.ivCouponDiscount = ivCouponDiscount;
    this.ivEmptyCart = ivEmptyCart;
    this.ivRewardsCancel = ivRewardsCancel;
    this.llCartContent = llCartContent;
    this.llCouponEntry = llCouponEntry;
    this.llEmptyCart = llEmptyCart;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rlCheckout = rlCheckout;
    this.rvAppliedCoupons = rvAppliedCoupons;
    this.rvCoupons = rvCoupons;
    this.tvAppliedRewards = tvAppliedRewards;
    this.tvApplyCoupon = tvApplyCoupon;
    this.tvCouponDiscountAmount = tvCouponDiscountAmount;
    this.tvCouponHeading = tvCouponHeading;
    this.tvEmptyCart = tvEmptyCart;
    this.tvRedeemRewards = tvRedeemRewards;
    this.tvRewardsAmount = tvRewardsAmount;
    this.tvRewardsHeading = tvRewardsHeading;
    this.tvSubtotalAmount = tvSubtotalAmount;
    this.tvSubtotalHeading = tvSubtotalHeading;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalHeading = tvTotalHeading;
  }

  /**
   * Returns the RelativeLayout type rather than View, matching the cast done in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent-made layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflater does not add the view itself; the parent, when given, still
    // shapes the root's layout params. attachToParent true with a null parent makes addView run on
    // null.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the ids, so when several views are missing the
      // message names the first of them in that order.
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.btnApplyCoupon;
      Button btnApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      // A cast, not a lookup, so id still holds btnCheckout's id. It cannot break the block, but
      // it throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout cartRoot = (RelativeLayout) rootView;

      id = R.id.cvApplyCoupon;
      CardView cvApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (cvApplyCoupon == null) {
        break missingId;
      }

      id = R.id.cvCartItems;
      ComposeView cvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (cvCartItems == null) {
        break missingId;
      }

      id = R.id.cvRedeemRewards;
      CardView cvRedeemRewards = ViewBindings.findChildViewById(rootView, id);
      if (cvRedeemRewards == null) {
        break missingId;
      }

      // Looked up after cvRedeemRewards; both are required, so a layout keeping only one of the
      // two cards fails here or one step earlier.
      id = R.id.cvRedeemRewards1;
      CardView cvRedeemRewards1 = ViewBindings.findChildViewById(rootView, id);
      if (cvRedeemRewards1 == null) {
        break missingId;
      }

      // Example: if the layout lacks etCouponCode, the seven lookups before it succeed and id is
      // set to its id. findChildViewById then returns null, and the break skips the remaining 23
      // lookups and the constructor.
      id = R.id.etCouponCode;
      EditText etCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (etCouponCode == null) {
        break missingId;
      }

      id = R.id.ivCouponDiscount;
      ImageView ivCouponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponDiscount == null) {
        break missingId;
      }

      id = R.id.ivEmptyCart;
      ImageView ivEmptyCart = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyCart == null) {
        break missingId;
      }

      id = R.id.ivRewardsCancel;
      ImageView ivRewardsCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardsCancel == null) {
        break missingId;
      }

      id = R.id.llCartContent;
      LinearLayout llCartContent = ViewBindings.findChildViewById(rootView, id);
      if (llCartContent == null) {
        break missingId;
      }

      id = R.id.llCouponEntry;
      LinearLayout llCouponEntry = ViewBindings.findChildViewById(rootView, id);
      if (llCouponEntry == null) {
        break missingId;
      }

      id = R.id.llEmptyCart;
      LinearLayout llEmptyCart = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyCart == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Required like every other child, even though nothing in this holder shows or hides it.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlCheckout;
      RelativeLayout rlCheckout = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckout == null) {
        break missingId;
      }

      id = R.id.rvAppliedCoupons;
      RecyclerView rvAppliedCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvAppliedCoupons == null) {
        break missingId;
      }

      id = R.id.rvCoupons;
      RecyclerView rvCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvCoupons == null) {
        break missingId;
      }

      id = R.id.tvAppliedRewards;
      TextView tvAppliedRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvAppliedRewards == null) {
        break missingId;
      }

      id = R.id.tvApplyCoupon;
      TextView tvApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyCoupon == null) {
        break missingId;
      }

      id = R.id.tvCouponDiscountAmount;
      TextView tvCouponDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tvCouponHeading;
      TextView tvCouponHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponHeading == null) {
        break missingId;
      }

      id = R.id.tvEmptyCart;
      TextView tvEmptyCart = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCart == null) {
        break missingId;
      }

      id = R.id.tvRedeemRewards;
      TextView tvRedeemRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemRewards == null) {
        break missingId;
      }

      id = R.id.tvRewardsAmount;
      TextView tvRewardsAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsAmount == null) {
        break missingId;
      }

      id = R.id.tvRewardsHeading;
      TextView tvRewardsHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsHeading == null) {
        break missingId;
      }

      id = R.id.tvSubtotalAmount;
      TextView tvSubtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotalAmount == null) {
        break missingId;
      }

      id = R.id.tvSubtotalHeading;
      TextView tvSubtotalHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotalHeading == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // Last of the 31 lookups; past it every local is non-null.
      id = R.id.tvTotalHeading;
      TextView tvTotalHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHeading == null) {
        break missingId;
      }

      // rootView is cast again for the root field even though cartRoot holds the same cast result.
      return new FragmentCartBinding((RelativeLayout) rootView, amsTitleBar, btnApplyCoupon, btnCheckout, cartRoot, cvApplyCoupon, cvCartItems, cvRedeemRewards, cvRedeemRewards1, etCouponCode, ivCouponDiscount, ivEmptyCart, ivRewardsCancel, llCartContent, llCouponEntry, llEmptyCart, nestedScrollView, progressBar, rlCheckout, rvAppliedCoupons, rvCoupons, tvAppliedRewards, tvApplyCoupon, tvCouponDiscountAmount, tvCouponHeading, tvEmptyCart, tvRedeemRewards, tvRewardsAmount, tvRewardsHeading, tvSubtotalAmount, tvSubtotalHeading, tvTotalAmount, tvTotalHeading);
    }
    // Reached only by a break, with id naming the absent view; getResourceName turns it into a
    // full name such as package:id/tvTotalHeading.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing bound before the break is kept; the caller gets only the exception naming the id the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
