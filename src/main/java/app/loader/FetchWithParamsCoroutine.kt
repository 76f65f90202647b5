/*
 * Sends a request for a page type and identifier with the given post-id map, and stores the
 * resource it returns in paramsLiveData.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.FetchWithParamsRequest

suspend fun FetchWithParamsCoroutine(
    apiViewModel: WishListViewModel,
    pageType: String,
    postIds: HashMap<String, Any?>,
    identifier: String
) {
    // The request takes identifier before postIds, the reverse of this function's parameter order.
    apiViewModel.paramsLiveData.value =
        ViewModelFactory.execute(
            FetchWithParamsRequest(
                apiViewModel.repository, pageType, identifier, postIds
            )
        )
}
