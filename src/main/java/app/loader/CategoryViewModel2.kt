package app.loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.blogCategories.BlogCategoriesItem
import app.fenteto.android.network.models.blogCategories.TaxonomyTerm
import app.network.requests.CategoryRepository
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

/** The blog and custom-taxonomy category screen's model: the category tree and a taxonomy's terms. */
class CategoryViewModel2(val repository: CategoryRepository) : ViewModel() {

    /** The blog category tree (written by [FetchDataCoroutine]). */
    val categoryLiveData = MutableLiveData<Resource<ArrayList<BlogCategoriesItem>>>()

    /** The same tree as the screen reads it. */
    val categoriesLiveData: LiveData<Result<ArrayList<BlogCategoriesItem>>> = categoryLiveData.map { resultOf(it) }

    /** The terms of a custom taxonomy ([fetchCustomPosts]). */
    val customPostsLiveData = MutableLiveData<Result<List<TaxonomyTerm?>>>()

    /** Loads the blog category tree at [url] (`get_all_blog_categories[/restBase]`). */
    fun fetchAllBlogCategories(url: String) {
        // Runs in viewModelScope, so the load is cancelled when the model is cleared.
        viewModelScope.launch { FetchDataCoroutine(this@CategoryViewModel2, url) }
    }

    /** Loads the terms at [url] (`get_custom_posts/<restBase>[/<id>]`). */
    fun fetchCustomPosts(url: String) {
        viewModelScope.launch {
            // runCatching turns JSON that Gson cannot read into a failure Result instead of an
            // exception escaping the coroutine.
            customPostsLiveData.value = when (val result = repository.getCustomPosts(url)) {
                is Resource.Success -> runCatching { termsOf(result.value) }
                is Resource.Failure -> Result.failure(RuntimeException(result.errorBody?.message ?: "request failed"))
            }
        }
    }

    private fun termsOf(json: JsonElement): List<TaxonomyTerm?> {
        // Terms may come bare or wrapped as {"data": [...]}. An object without "data" is passed
        // whole to Gson, which cannot read it as a list, so the call ends as a failure.
        val array = if (json.isJsonObject && json.asJsonObject.has("data")) json.asJsonObject.get("data") else json
        return Gson().fromJson(array, object : TypeToken<List<TaxonomyTerm?>>() {}.type)
    }

    /**
     * Uses the same message rule as fetchCustomPosts, so both LiveData report failures alike.
     */
    private fun <T> resultOf(resource: Resource<T>): Result<T> = when (resource) {
        is Resource.Success -> Result.success(resource.value)
        is Resource.Failure -> Result.failure(RuntimeException(resource.errorBody?.message ?: "request failed"))
    }
}
