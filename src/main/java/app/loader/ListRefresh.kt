/*
 * The same MenuFetchContinuation call as ListLoad, but with false as the last argument and the
 * answer published on owner.refreshLiveData.
 */
package app.loader

import app.network.requests.MenuFetchContinuation
import repository.BaseRepository as ViewModelFactory

class ListRefresh(private val owner: MenuViewModel, private val query: String, private val limit: String) {
    suspend operator fun invoke() {
        owner.refreshLiveData.value = ViewModelFactory.execute(MenuFetchContinuation(owner.repository, query, limit, false))
    }
}
