package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.Resource
import app.network.requests.AdminRepository
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obvomex.baselibrary.myapp.AMSMyAppModel

/**
 * The demo admin's published apps ("my apps"). The admin address takes no page, so the list is
 * one page. Without an admin session ([token] blank) there is nothing to list. [listener] hears
 * the loaded list and each failure.
 */
class AdminDataSource(
    private val repository: AdminRepository,
    private val token: String,
    private val listener: PagePagingListener?,
) : PagingSource<Int, AMSMyAppModel>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSMyAppModel> {
        // Without an admin session the list is one empty page, so paging stops at once and the
        // listener hears nothing.
        if (token.isBlank()) return LoadResult.Page(emptyList(), null, null)
        return when (val result = repository.fetchApps(repository.buildHeaders())) {
            is Resource.Success -> {
                listener?.onItemLoaded()
                // Both keys are null, so this one page is the whole list and paging never asks for
                // more.
                LoadResult.Page(appsOf(result.value), null, null)
            }
            is Resource.Failure -> {
                listener?.onErrorReceived()
                LoadResult.Error(result.asThrowable())
            }
        }
    }

    /**
     * With no refresh key, a refresh reloads from a null key, which is this same single page.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSMyAppModel>): Int? = null

    /** The apps of the answer: the array under `data`, or a bare array. */
    private fun appsOf(json: JsonElement): List<AMSMyAppModel> {
        // Any other shape, such as an object without a `data` array, lists nothing instead of
        // failing.
        val array = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("data")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("data")
            else -> return emptyList()
        }
        // Entries that are not objects are skipped, so one odd entry does not fail the page.
        return array.filter { it.isJsonObject }.map { it.asJsonObject.toApp() }
    }

    private fun JsonObject.toApp() = AMSMyAppModel(
        appId = text("app_id") ?: text("id").orEmpty(),
        appName = text("app_name") ?: text("name").orEmpty(),
        technology = text("platform") ?: text("technology").orEmpty(),
        appLogo = text("icon") ?: text("app_logo")
    )

    /**
     * Missing keys, JSON nulls, objects and arrays all give null. Numbers come back in their
     * string form, so a numeric `id` still fills appId.
     */
    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
}
