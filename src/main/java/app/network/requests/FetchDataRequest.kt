package app.network.requests

/** Loads the blog category tree at [url] for the category screen. */
class FetchDataRequest(private val repository: CategoryRepository, private val url: String) {
    /**
     * There is no safeApiCall here; getBlogCategories wraps the whole invocation.
     */
    suspend operator fun invoke() = repository.api.getAllBlogCategories(url, repository.buildHeaders())
}
