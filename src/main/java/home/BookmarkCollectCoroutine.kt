/*
 * Casts the owner's view model to BookMarkListData and collects its flow with a PostViewCollector
 * given 0.
 */
package home

import app.loader.BookMarkListData
import home.CustomPostComposeFragment as CustomPostListFragment

class BookmarkCollectCoroutine(
    private val owner: CustomPostListFragment
) {

    suspend fun run() {
        (owner.viewModel as BookMarkListData).flow.collect(
            PostViewCollector(owner, 0)
        )
    }
}
