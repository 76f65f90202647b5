package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.requests.GenericApiRepository
import kotlinx.coroutines.launch

/**
 * The settings screen's model: the store's settings list. The repository factory builds it and
 * then sets [repository] and [liveData].
 */
class SettingsViewModel : ViewModel() {

    /**
     * Reading either lateinit field before the factory sets it throws
     * UninitializedPropertyAccessException, so call loadSettings only after both are set.
     */
    lateinit var repository: GenericApiRepository

    /** The store settings (written by [LoadCoroutine]). */
    lateinit var liveData: MutableLiveData<Any?>

    /** Loads the store settings at [url] (`get_all_settings`). */
    fun loadSettings(url: String) {
        viewModelScope.launch(block = LoadCoroutine(this, url))
    }
}
