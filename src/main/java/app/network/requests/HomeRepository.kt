package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Holds only the ApiInterface, so home requests are online-only with no database fallback.
 */
class HomeRepository(val api: ApiInterface) : ViewModelFactory() {
}
