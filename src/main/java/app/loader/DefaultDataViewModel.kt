package app.loader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.defaultData.DefaultData
import app.network.requests.DefaultDataRepository
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.launch

/**
 * View model of the default-data (offline and error) screen: reloads the default data and the
 * store settings, as the splash screen does.
 */
class DefaultDataViewModel(
    val repository: DefaultDataRepository,
    application: Application
) : AndroidViewModel(application) {

    /** The reloaded default data; null when the load failed. */
    val defaultDataResult = MutableLiveData<DefaultData?>()

    /** The store settings as JSON (the form they are stored in); null when the load failed. */
    val settingsResult = MutableLiveData<JsonElement?>()

    /** Loads the default data at [url] (`DEFAULT_BASE_URL_V2/api/default`). */
    fun loadData(url: String) {
        viewModelScope.launch {
            // A failure becomes null and its error is dropped, so observers can only tell success
            // from failure.
            defaultDataResult.value = (repository.getDefaultData(url) as? Resource.Success)?.value
        }
    }

    /** Loads the store settings at [url] (`get_all_settings`). */
    fun loadApiData(url: String) {
        viewModelScope.launch {
            // Settings are turned into a Gson JSON tree, the form they are stored in. A failure
            // gives null.
            settingsResult.value = (repository.getAppSettings(url) as? Resource.Success)?.value
                ?.let { Gson().toJsonTree(it) }
        }
    }
}
