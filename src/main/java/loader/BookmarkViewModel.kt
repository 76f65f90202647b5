package loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Bookmark changes shared between the post screens (activity scope): each bookmark toggled on
 * one screen, and requests to re-read the stored bookmarks.
 */
class BookmarkViewModel : ViewModel() {

    /**
     * Private so only this view model sets them. Screens read the LiveData below.
     */
    private val events = MutableLiveData<Pair<String, Boolean>>()
    private val updated = MutableLiveData<Boolean>()
    private val pending = MutableLiveData<Boolean>()

    /** The post ids last bookmarked (true) or unbookmarked (false); ids may be a comma list. */
    val bookmarkEvents: LiveData<Pair<String, Boolean>> get() = events

    /** Fires when the stored bookmarks changed and the screens showing them should re-read them. */
    val bookmarkUpdated: LiveData<Boolean> get() = updated

    /** True while bookmarks changed offline wait to be sent to the store. */
    val syncPending: LiveData<Boolean> get() = pending

    /** The post [id] was bookmarked ([isAdded]) or unbookmarked. */
    fun updateBookmark(id: String, isAdded: Boolean) {
        // setValue must run on the main thread. An observer that is not active at that moment
        // later sees only the latest event.
        events.value = id to isAdded
    }

    /** Forgets whether an offline change waits to be sent. */
    fun reset() {
        pending.value = false
    }

    /** The stored bookmarks changed: the screens showing them re-read them. */
    fun refresh() {
        // Always true. LiveData delivers each set even when the value is unchanged, so observers
        // react to the set itself.
        updated.value = true
    }

    /** The same request, after a change made offline. */
    fun refreshBookmarks() = refresh()

    /** A bookmark was changed offline and waits to be sent to the store. */
    fun syncNotification() {
        // Stays true until reset is called.
        pending.value = true
    }
}
