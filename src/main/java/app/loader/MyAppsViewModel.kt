package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.API
import app.fenteto.android.network.Resource
import app.network.requests.AdminRepository
import com.google.gson.JsonElement
import com.obvomex.baselibrary.myapp.AMSMyAppModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import source.AdminDataSource

/**
 * The demo admin's "my apps" list (also named `AdminViewModel` by the paging source factory):
 * the admin's published apps.
 */
class MyAppsViewModel(val repository: AdminRepository) : ViewModel(), ReviewUiState {

    /** The admin's session token; the list is empty without one. */
    var token: String = API.AMSAdminToken

    /** The list screen, told when the list loaded and when it failed. */
    var listener: PagePagingListener? = null

    /** The admin's apps (one page: the admin address takes no page). */
    override val reviews: Flow<PagingData<AMSMyAppModel>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            // The same source as androidx.room.j_2 case 13 builds from these fields.
            AdminDataSource(repository, token, listener)
        }
    ).flow.cachedIn(viewModelScope)

    /** The store's answer to [login]: `{token_type, access_token}`, or why it failed. */
    val loginResponse = MutableLiveData<Resource<JsonElement>>()

    /** Signs the demo admin in with [email] and [password]; the answer goes to [loginResponse]. */
    fun login(email: String, password: String) {
        // Overlapping logins reach loginResponse in the order the answers come. This does not
        // change token, so the paging source factory keeps building sources with the token it
        // already had.
        viewModelScope.launch { loginResponse.value = repository.login(email, password) }
    }
}
