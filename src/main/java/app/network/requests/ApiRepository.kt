package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Exposes the ApiInterface as a public property for request classes to call.
 */
class ApiRepository(val apiInterface: ApiInterface) : ViewModelFactory() {
}
