package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Repository for user profile data.
 *
 * @param apiInterface The API interface.
 */
class UserProfileRepository(val apiInterface: ApiInterface) : ViewModelFactory()
