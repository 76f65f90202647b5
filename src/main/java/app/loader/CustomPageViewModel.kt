package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.blogCategories.BlogCategoriesItem
import app.network.requests.PageListViewModelFactory
import com.google.gson.JsonElement
import com.obvomex.baselibrary.custompages.AMSPageListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import source.CustomPageDataSource
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The custom page list's model: a custom post type's categories, or its posts or taxonomy terms
 * page by page.
 */
class CustomPageViewModel(val factory: PageListViewModelFactory) : ViewModel() {

    /** The list's address (`get_custom_posts/<rest_base>[/<id>]`). */
    var url: String = ""

    /** The list's query (`rest_base`, `item_type`). */
    var parameter: HashMap<String, String> = HashMap()

    /** The list screen, told about each loaded page and each failure. */
    var pagingListener: PagePagingListener? = null

    /** Ids already listed, so a page never lists an item twice. */
    val extras: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // The names the paging source factory reads.
    val pageType: String get() = url
    /**
     * The source factory reads these getters each time it builds a source. url and parameter set
     * before loadCustomPosts apply to the next source.
     */
    val params: HashMap<String, String> get() = parameter
    val listener: PagePagingListener? get() = pagingListener

    /** The category tree ([loadBlogCategories]). */
    val categoryList = MutableLiveData<Resource<ArrayList<BlogCategoriesItem>>>()

    /** The first page of the posts or terms as [loadCustomPosts] loaded it. */
    val customPostList = MutableLiveData<Resource<JsonElement>>()

    /**
     * The last source the pager built, kept so loadCustomPosts can invalidate it. It stays null
     * until the paged list is first collected.
     */
    private var currentSource: CustomPageDataSource? = null

    /** The list's pages (needs [url] first). */
    @JvmField
    val pagingFlow: Flow<PagingData<AMSPageListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            // The same source as androidx.room.j_2 case 11 builds from these fields.
            CustomPageDataSource(factory, pageType, params, listener, extras).also { currentSource = it }
        }
    ).flow.cachedIn(viewModelScope)

    /** Loads the category tree at [api] (`get_all_blog_categories[/<post type>]`). */
    fun loadBlogCategories(api: String) {
        // The Resource is stored as returned, failure included.
        viewModelScope.launch { categoryList.value = factory.getBlogCategories(api) }
    }

    /** Loads the posts or terms at [url] with [parameter]: the list starts again from its first page. */
    fun loadCustomPosts() {
        // Invalidating makes the pager build a new source with the current url and parameter.
        // Before the first collect there is no source, and this does nothing.
        currentSource?.invalidate()
        // customPostList receives this first page apart from the paged list.
        viewModelScope.launch { customPostList.value = factory.getCustomPosts(url, parameter) }
    }
}
