package u

import kotlinx.coroutines.CoroutineScope

/**
 * Runs on the main thread after the orders' purchase state changed: the order rows are bound
 * again so their checkout buttons show the new state.
 */
class MainThreadUpdateBlock(private val owner: OrderCallbacks) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Must run on the main thread, since RecyclerView rebinds its views here.
        owner.notifyDataSetChanged()
    }
}
