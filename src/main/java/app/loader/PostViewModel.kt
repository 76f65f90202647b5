/*
 * Holds a PageRepository and launches comment submissions, parameterised requests and web-view
 * link reads in viewModelScope, so each job is cancelled when the view model is cleared.
 */
package app.loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.requests.PageRepository
import kotlinx.coroutines.launch

class PostViewModel(val repository: PageRepository) : ViewModel() {
    val errors = MutableLiveData<Any?>()
    /**
     * _results is public and mutable, while results exposes the same value read-only.
     */
    val _results = MutableLiveData<Any?>()
    val results: LiveData<Any?> get() = _results
    fun submitComment(postId: String?, commentText: String?, guest: String) {
        // A null post id or comment text becomes an empty string before the coroutine body is
        // built.
        viewModelScope.launch(block = SubmitCoroutine(this, postId.orEmpty(), commentText.orEmpty(), guest))
    }

    fun submitWithParams(slug: String?, postParams: HashMap<String, Any?>?) {
        // A null slug becomes empty, and null params become an empty HashMap.
        viewModelScope.launch(block = MapRequestCoroutine(this, slug.orEmpty(), postParams ?: HashMap()))
    }

    /** Reads the web view address at [url] (a page's `webview` link); the answer goes to [errors]. */
    fun loadWebviewLink(url: String) {
        viewModelScope.launch(block = SecondFetchCoroutine(this, url))
    }
}
