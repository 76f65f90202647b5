package app.loader

import util.ViewModelFactory
import app.network.requests.RewardsFetch

suspend fun LoadPageCoroutine(viewModel: ApiViewModel, pageType: String) {
    // Assigns with value, so this must run on the main thread.
    viewModel.pageLiveData.value =
        ViewModelFactory.execute(RewardsFetch(viewModel.repository, pageType))
}
