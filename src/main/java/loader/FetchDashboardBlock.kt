package loader

import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.loader.DefaultDataViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Default-data screen step, launched in the view model's scope: loads the home dashboard at
 * [url] (`get_async_dashboard`) and stores it for the home screen. A failed load leaves the
 * stored dashboard as it was. [completion] is unused (null at every call).
 */
class FetchDashboardBlock(
    private val viewModel: DefaultDataViewModel,
    private val url: String,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used. The load runs in whatever scope launched the block and ends with it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.repository.getAsyncDashboard(url)
        if (result is Resource.Success) {
            // The application serves as the context, so the stored dashboard is tied to no screen.
            ApiData.getInstance().setDashboardData(viewModel.getApplication(), result.value)
        }
    }
}
