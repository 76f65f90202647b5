package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.requests.ReviewRepository
import kotlinx.coroutines.flow.Flow

class PagedItemsViewModel(val repository: ReviewRepository) : ViewModel() {

    var query: String = ""
    var filters: HashMap<String, Any?> = hashMapOf()

    /**
     * Paged reviews with 20 items per page; cachedIn keeps loaded pages across collectors until
     * the ViewModel is cleared.
     */
    val pagingFlow: Flow<PagingData<Any?>> = Pager(
        config        = PagingConfig(pageSize = 20),
        pagingSourceFactory = { ReviewsPagingSource(repository, 20) }
    ).flow.cachedIn(viewModelScope)

    /**
     * Search and filter results are published by the loader classes, not by this ViewModel.
     */
    val searchLiveData   = MutableLiveData<ApiState<PaginatedResponse<Any?>>>()
    val filterLiveData   = MutableLiveData<ApiState<PaginatedResponse<Any?>>>()
    val pendingLiveData  = MutableLiveData<Any?>()
}
