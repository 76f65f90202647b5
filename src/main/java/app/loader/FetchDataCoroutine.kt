/*
 * Fetches data for a slug through ViewModelFactory.execute and stores the resulting resource in
 * categoryLiveData.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.FetchDataRequest

suspend fun FetchDataCoroutine(view: CategoryViewModel2, slug: String) {
    view.categoryLiveData.value =
        ViewModelFactory.execute(FetchDataRequest(view.repository, slug))
}
