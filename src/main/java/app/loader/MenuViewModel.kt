package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.customMenu.CustomMenu
import app.network.requests.MenuRepository
import kotlinx.coroutines.launch

/** The side menu's model: the store's primary and secondary menus (cached for offline use). */
class MenuViewModel(val repository: MenuRepository) : ViewModel() {

    /** The primary menu (written by [ListLoad]). */
    val listLiveData = MutableLiveData<Resource<CustomMenu>>()

    /** The secondary menu (written by [ListRefresh]). */
    val refreshLiveData = MutableLiveData<Resource<CustomMenu>>()

    /** Loads the primary menu at [url] in [locale]. */
    fun getPrimaryMenu(url: String, locale: String) {
        // A new ListLoad is built for each call and run inside the model's scope, so the load
        // stops when the model is cleared.
        viewModelScope.launch { ListLoad(this@MenuViewModel, url, locale)() }
    }

    /** Loads the secondary menu at [url] in [locale]. */
    fun getSecondaryMenu(url: String, locale: String) {
        // The same as the primary menu but with ListRefresh. The two loads are independent and may
        // finish in either order.
        viewModelScope.launch { ListRefresh(this@MenuViewModel, url, locale)() }
    }
}
