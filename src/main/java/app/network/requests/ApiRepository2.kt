package app.network.requests

import app.fenteto.android.network.ApiInterface
import viewmodel.ViewModelFactory

/**
 * Holds the ApiInterface passed in while inheriting ViewModelFactory.
 */
class ApiRepository2(val apiInterface: ApiInterface) : ViewModelFactory()
