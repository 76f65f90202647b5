package app.loader

import kotlinx.coroutines.CoroutineScope
import repository.BaseRepository

/**
 * Saves the shipping address in [fields] (`{"shipping": Shipping}`) to the profile at [url] for
 * the user whose authorization is [token]; the answer goes to saveShippingResult.
 */
class SaveShippingCoroutine(
    private val viewModel: ShippingViewModel,
    private val url: String,
    private val token: String,
    private val fields: HashMap<String?, Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val body = HashMap<String, Any?>()
        // Null keys are dropped because the request body takes String keys; null values are still
        // sent.
        fields.forEach { (key, value) -> if (key != null) body[key] = value }
        val repository = viewModel.repository
        // The answer replaces saveShippingResult whether the save succeeded or failed.
        viewModel.saveShippingResult.value = BaseRepository.execute {
            repository.apiInterface.editUserProfile(url, repository.buildHeaders(token), body)
        }
    }
}
