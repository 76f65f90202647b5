package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Holds the API for user requests.
 */
class UserRepository (val api : ApiInterface): ViewModelFactory()
