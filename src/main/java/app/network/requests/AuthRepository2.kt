package app.network.requests

import android.app.Application
import app.fenteto.android.base.ViewModelFactory
import app.fenteto.android.network.ApiInterface

/**
 * application goes only to the constructor and is not kept as a property.
 */
class AuthRepository2(val apiInterface: ApiInterface, application: Application): ViewModelFactory(
)
