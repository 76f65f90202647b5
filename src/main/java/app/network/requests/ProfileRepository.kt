package app.network.requests

import app.fenteto.android.base.ViewModelFactory
import app.fenteto.android.network.ApiInterface

/**
 * Exposes apiInterface for the profile requests and inherits ViewModelFactory.
 */
class ProfileRepository(val apiInterface: ApiInterface ): ViewModelFactory()
