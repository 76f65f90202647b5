/*
 * Click handler that reports a coupon to its adapter's onCouponClick callback, passing true for
 * kind 1 and false for kind 0 or any other value.
 */
package u;

import android.view.View;

import app.fenteto.android.network.models.cart.CouponModelElement;

public final class CouponClickListener implements View.OnClickListener {

    public final int kind;

    public final CouponAdapter adapter;
    public final CouponModelElement coupon;

    public CouponClickListener(CouponAdapter adapter, CouponModelElement coupon, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        CouponAdapter adapter = this.adapter;
        CouponModelElement coupon = this.coupon;
        // kind is fixed at construction, so one listener always sends the same flag, and kind 0
        // and the default case behave the same.
        switch (kind) {
            case 0: {
                adapter.onCouponClick.invoke(coupon, false);
                break;
            }
            case 1: {
                adapter.onCouponClick.invoke(coupon, true);
                break;
            }
            default: {
                adapter.onCouponClick.invoke(coupon, false);
                break;
            }
        }
    }
}
