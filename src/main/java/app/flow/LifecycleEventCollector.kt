/*
 * Reacts to sharing commands for a shared flow. On START it collects the source into the shared
 * flow. On STOP_AND_RESET_REPLAY_CACHE it either clears the replay cache or restores the stored
 * value. STOP needs no branch.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand as FlowCommand

class LifecycleEventCollector(
    private val source: Flow<Any?>,
    private val sharedFlow: MutableSharedFlow<Any?>,
    private val value: Any?
) :

    suspend (FlowCommand) -> Unit {

    override suspend fun invoke(event: FlowCommand) {

        when (event.ordinal) {

            // Suspends here until the source completes or the coroutine is cancelled.
            0 -> source.collect(sharedFlow)

            2 -> {

                // Identity against the NO_VALUE sentinel means there is no value to restore, so
                // the cache is emptied instead.
                if (value === FlowOperators.NO_VALUE) {

                    sharedFlow.resetReplayCache()

                } else {

                    sharedFlow.tryEmit(value)

                }

            }

        }

    }

}
