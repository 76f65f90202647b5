/*
 * Switches to the main dispatcher and runs MainThreadUpdateBlock for owner, suspending until that
 * block finishes.
 */
package u

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckoutStateCoroutine(
    val owner: OrderCallbacks,
    val continuation: Any? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        withContext(Dispatchers.Main, MainThreadUpdateBlock(owner))
    }
}
