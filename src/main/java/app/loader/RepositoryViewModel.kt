package app.loader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.initData.InitData
import app.fenteto.android.network.models.settings.SettingsData
import app.network.requests.HomeRepository
import kotlinx.coroutines.launch

/**
 * Holds the LiveData that the coroutines in this package write into; each holder keeps only the
 * latest value posted.
 */
class RepositoryViewModel(
    val repository: HomeRepository,
    val context: Application
) : AndroidViewModel(context) {
    val itemsLiveData: MutableLiveData<Resource<DefaultData>?> = MutableLiveData()
    private val newOrderLiveData: MutableLiveData<Any?> = MutableLiveData()
    val orderLiveData: MutableLiveData<Resource<SettingsData>?> = MutableLiveData()
    val statusLiveData: MutableLiveData<Resource<InitData>?> = MutableLiveData()
    private val extraLiveData: MutableLiveData<Any?> = MutableLiveData()

    /** The store settings that [fetchSecondaryPage] loads (written to orderLiveData). */
    val settingsLiveData: LiveData<Resource<SettingsData>?> get() = orderLiveData

    /** Loads the init data at [url] (when the store's data last changed) into statusLiveData. */
    fun fetchApiDataFromUrl(url: String) {
        viewModelScope.launch(block = PageFetchCoroutine(this, url))
    }

    /** Loads the default data at [url] (theme, settings, every endpoint) into itemsLiveData. */
    fun fetchDefaultDataFromUrl(url: String) {
        viewModelScope.launch { itemsLiveData.value = repository.defaultData(url) }
    }

    /** Loads the store settings at [url] (`get_all_settings`) into settingsLiveData. */
    fun fetchSecondaryPage(url: String) {
        viewModelScope.launch(block = SecondaryPageFetchCoroutine(this, url))
    }
}
