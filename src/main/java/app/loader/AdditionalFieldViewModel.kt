package app.loader

import androidx.lifecycle.ViewModel
import app.network.requests.SettingsRepository

/** The checkout's additional-fields form's model; the form reaches the store through [repository]. */
class AdditionalFieldViewModel(val repository: SettingsRepository) : ViewModel()
