/*
 * Loads data for a page type via RewardsFetch and stores the resulting resource in the cart view
 * model's pageLiveData.
 */
package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.RewardsFetch

suspend fun LoadPageCoroutine(viewModel: CartViewModel, pageType: String) {
    viewModel.pageLiveData.value =
        ViewModelFactory.execute(RewardsFetch(viewModel.repository, pageType))
}
