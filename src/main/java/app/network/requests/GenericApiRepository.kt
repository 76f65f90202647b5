package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Holds only an ApiInterface; the headers come from ViewModelFactory.
 */
class GenericApiRepository(val apiInterface: ApiInterface) : ViewModelFactory()
