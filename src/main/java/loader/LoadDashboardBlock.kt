package loader

import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.loader.RepositoryViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Splash step, launched in the view model's scope: loads the home dashboard at [url]
 * (`get_async_dashboard`) and stores it for the home screen. A failed load leaves the stored
 * dashboard as it was. [completion] is unused (null at every call).
 */
class LoadDashboardBlock(
    private val viewModel: RepositoryViewModel,
    private val url: String,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used. The load runs in whatever scope launched the block and ends with it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.repository.asyncDashboard(url)
        if (result is Resource.Success) {
            // Only a success replaces the stored dashboard. Nothing reports a failure from here.
            ApiData.getInstance().setDashboardData(viewModel.context, result.value)
        }
    }
}
