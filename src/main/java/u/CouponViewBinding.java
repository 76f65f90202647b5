/*
 * Binds one inflated coupon_view row to typed fields. `inflate` inflates the layout without
 * attaching it, adds the root to `parent` when asked, and passes the root to `bind`. `bind` finds
 * the two TextViews by id. The root LinearLayout fills both rootView and couponRoot.
 */
package u;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

/**
 * Holds typed references to the views of coupon_view, one row of the cart's coupon list: the
 * coupon text and its action label. couponRoot is the root itself.
 */
public final class CouponViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout couponRoot;

  @NonNull
  public final TextView couponText;

  @NonNull
  public final TextView tvCouponAction;

  /**
   * Instances come only from bind, which has already checked every view.
   */
  private CouponViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout couponRoot, @NonNull TextView couponText, @NonNull TextView tvCouponAction) {
    this.rootView = rootView;
    this.couponRoot = couponRoot;
    this.couponText = couponText;
    this.tvCouponAction = tvCouponAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the root's layout_ attributes, because there are no parent
    // layout params to build from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never inflated with attach set to true, since that returns the parent. Adding
    // the root by hand keeps the row root as the bound view.
    View root = inflater.inflate(R.layout.coupon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponViewBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    // A break leaves the block with id holding the first id that was not found. The cast of the
    // root needs coupon_view's root to be a LinearLayout.
    missingId: {
      LinearLayout couponRoot = (LinearLayout) rootView;

      id = R.id.couponText;
      TextView couponText = ViewBindings.findChildViewById(rootView, id);
      if (couponText == null) {
        break missingId;
      }

      id = R.id.tvCouponAction;
      TextView tvCouponAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponAction == null) {
        break missingId;
      }

      return new CouponViewBinding((LinearLayout) rootView, couponRoot, couponText, tvCouponAction);
    }
    // getResourceName gives the full "package:id/name" form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
