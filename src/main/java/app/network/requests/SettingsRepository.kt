package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Inherits buildHeaders() from ViewModelFactory, like the other repositories.
 */
class SettingsRepository(val apiInterface: ApiInterface) : ViewModelFactory()
