package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Holds the API client for the auth requests; it extends ViewModelFactory so it can be handed to
 * buildHeaders.
 */
class AuthRepository(val api: ApiInterface) : ViewModelFactory()
