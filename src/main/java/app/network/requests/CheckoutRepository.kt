package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Repository for checkout operations (shipping, profile).
 *
 * @param apiInterface The API interface.
 */
class CheckoutRepository(val apiInterface: ApiInterface) : ViewModelFactory()
