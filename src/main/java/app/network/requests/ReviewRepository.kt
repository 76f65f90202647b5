package app.network.requests

import app.fenteto.android.base.ViewModelFactory
import app.fenteto.android.network.ApiInterface

/**
 * Exposes apiInterface for the review requests, which all call k without a token.
 */
class ReviewRepository(val apiInterface: ApiInterface ): ViewModelFactory()
