package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.models.pagesData.PagesData
import app.network.requests.ContentRepository
import com.obvomex.baselibrary.custompages.AMSPageListValue
import kotlinx.coroutines.flow.Flow
import source.PageListDataSource

/** The pages list's model: the store's pages, page by page (cached for offline use). */
class PageListViewModel(val repository: ContentRepository) : ViewModel() {

    /** The pages address (`get_pages`). */
    var apiUrl: String = ""

    /** The list's query (`search`). */
    var queryParams: HashMap<String, String> = HashMap()

    /** The list screen, told about each loaded page and each failure. */
    var listener: PagePagingListener? = null

    /** A pages list a screen publishes by hand. */
    val pageListData = MutableLiveData<PagesData>()

    // The names the paging source factory reads.
    val pageType: String get() = apiUrl
    /**
     * Unlike the lazy pagers, pagingData is built with the model, but the factory runs only on
     * collection or refresh. apiUrl therefore only has to be set before the list is collected. The
     * source receives the queryParams map itself, not a snapshot.
     */
    val params: HashMap<String, String> get() = queryParams

    /** The pages' pages (needs [apiUrl] first). */
    @JvmField
    val pagingData: Flow<PagingData<AMSPageListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            // The same source as androidx.room.j_2 case 15 builds from these fields.
            PageListDataSource(repository, pageType, params, listener)
        }
    ).flow.cachedIn(viewModelScope)
}
