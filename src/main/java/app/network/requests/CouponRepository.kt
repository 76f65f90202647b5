package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Repository for coupon checking.
 *
 * @param api The API interface.
 */
class CouponRepository(val api: ApiInterface) : ViewModelFactory()
