package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.Resource
import app.network.requests.PageListViewModelFactory
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obvomex.baselibrary.custompages.AMSPageListValue

/**
 * Pages of a custom post type or taxonomy (`get_custom_posts/<rest_base>[/<id>]`) at [pageType],
 * with the list's [params] (`rest_base`, `item_type`). Items already listed ([extras], their ids)
 * are not listed twice. [listener] hears each loaded page and each failure.
 */
class CustomPageDataSource(
    private val factory: PageListViewModelFactory,
    private val pageType: String,
    private val params: HashMap<String, String>,
    private val listener: PagePagingListener?,
    private val extras: MutableSet<String>,
) : PagingSource<Int, AMSPageListValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPageListValue> {
        val page = params.key ?: FIRST_PAGE
        val perPage = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE)
        // A first page, whether a new list or a refresh, forgets the ids seen so far. Without this
        // a refreshed list would drop every item as a duplicate.
        if (page == FIRST_PAGE) extras.clear()
        return when (val result = factory.getCustomPosts(pageType, pageQuery(this.params, page, perPage))) {
            is Resource.Success -> {
                val items = itemsOf(result.value)
                // The filter has a side effect. Items without an id are always kept, and
                // extras.add records each new id and returns false for one already seen, which
                // drops that item.
                val fresh = items.filter { it.itemId == null || extras.add(it.itemId!!) }
                // The listener hears before the page is returned, even when every item was a
                // duplicate.
                listener?.onItemLoaded()
                pageOf(fresh, page, perPage).let { loaded ->
                    // A short page ends the list even when duplicates were dropped from it.
                    if (items.size < perPage) LoadResult.Page(fresh, loaded.prevKey, null) else loaded
                }
            }
            is Resource.Failure -> {
                listener?.onErrorReceived()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AMSPageListValue>): Int? = refreshKeyOf(state)

    /** The answer's posts or terms: a bare array, or the array under `data`. */
    private fun itemsOf(json: JsonElement): List<AMSPageListValue> {
        val array = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("data")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("data")
            else -> return emptyList()
        }
        return array.filter { it.isJsonObject }.map { it.asJsonObject.toPageValue() }
    }

    private fun JsonObject.toPageValue(): AMSPageListValue {
        // Inside apply, `this` is the new list value, so the JSON object is named here to keep the
        // lookups on the source.
        val item = this
        return AMSPageListValue().apply {
            // Posts carry `id`, taxonomy terms carry `term_id`.
            itemId = item.text("id") ?: item.text("term_id")
            // Posts send `title` as an object holding `rendered` or as a plain string. Terms have
            // no title and use `name`.
            itemTitle = plainText(
                item.get("title")?.let { if (it.isJsonObject) it.asJsonObject.text("rendered") else item.text("title") }
                    ?: item.text("name")
            )
            parentId = item.text("parent")
            imageUrl = item.text("featured_image_src") ?: item.text("featured_image")
            // Only terms have a `count`, so it is null for posts.
            count = item.text("count")
        }
    }

    private fun JsonObject.text(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString
}
