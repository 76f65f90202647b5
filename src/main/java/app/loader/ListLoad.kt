/*
 * Fetches through MenuFetchContinuation with its last argument true and publishes the answer on
 * owner.listLiveData; ListRefresh differs only there.
 */
package app.loader

import app.network.requests.MenuFetchContinuation
import repository.BaseRepository as ViewModelFactory

class ListLoad(private val owner: MenuViewModel, private val query: String, private val limit: String) {
    suspend operator fun invoke() {
        owner.listLiveData.value = ViewModelFactory.execute(MenuFetchContinuation(owner.repository, query, limit, true))
    }
}
