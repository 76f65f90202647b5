package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Holds the API client for the product and wish-list requests, and is passed to buildHeaders in
 * the same way as AuthRepository.
 */
class ProductRepository(val api: ApiInterface) : ViewModelFactory()
