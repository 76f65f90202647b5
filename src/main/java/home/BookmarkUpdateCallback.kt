/*
 * Finishes a bookmark change for ArticleDetailFragment once the outcome is known. On success, in
 * either mode, it clears the list selection, leaves edit mode, drops the ids from the shared
 * bookmarks map and saves a copy of that map through ApiData. On failure it reads the stored id
 * list, changes it according to mode, writes it back and reloads the fragment.
 */
package home

import app.fenteto.android.network.ApiData

class BookmarkUpdateCallback(
    private val fragment: ArticleDetailFragment,
    private val ids: ArrayList<Long>,
    private val bookmarks: HashMap<Long, Boolean>,
    private val mode: Int, // on failure: 0 puts the ids back into the bookmarks, anything else drops them
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        when (mode) {
            0 -> {
                if (success) {
                    fragment.postListView().clearSelection()
                    fragment.postListView().exitEditMode()
                    for (entry in ids) {
                        bookmarks.remove(entry)
                    }
                    // A new HashMap holding the remaining entries is what gets saved, not the
                    // bookmarks map itself.
                    ApiData.getInstance().saveBookmarkList(HashMap(bookmarks), fragment.requireContext())
                } else {
                    val tempIds: ArrayList<Long> = ApiData.getInstance().getBookmarkData(fragment.requireContext())
                    // For example, stored [1, 2] with ids [3] becomes [1, 2, 3]; addAll keeps
                    // duplicates, so an id that is already stored appears twice.
                    tempIds.addAll(ids)
                    ApiData.getInstance().setBookmarkData(fragment.requireContext(), tempIds)
                    fragment.onRefreshButtonClick()
                }
            }

            else -> {
                if (success) {
                    fragment.postListView().clearSelection()
                    fragment.postListView().exitEditMode()
                    for (entry in ids) {
                        bookmarks.remove(entry)
                    }
                    ApiData.getInstance().saveBookmarkList(HashMap(bookmarks), fragment.requireContext())
                } else {
                    val tempIds: ArrayList<Long> = ApiData.getInstance().getBookmarkData(fragment.requireContext())
                    // removeAll drops every occurrence of each id in ids from the stored list.
                    tempIds.removeAll(ids)
                    ApiData.getInstance().setBookmarkData(fragment.requireContext(), tempIds)
                    fragment.onRefreshButtonClick()
                }
            }
        }
    }

}
