package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Holds the API for page requests.
 */
class PageRepository (val api : ApiInterface): ViewModelFactory()
