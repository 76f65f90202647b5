/*
 * Posts the string body with token through the repository and puts the answer in statusLiveData,
 * then sets it back to null.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

internal class PostStringCoroutine(
    val viewModel: CheckoutViewModel2,
    val body: String,
    val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.statusLiveData.value = viewModel.repository.postString(body, token)
        // Reset so the response is delivered only once
        viewModel.statusLiveData.value = null
    }
}
