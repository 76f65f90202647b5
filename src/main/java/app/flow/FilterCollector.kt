/*
 * Stores the first value whose predicate result is true in the shared holder, then aborts
 * collection with an exception that identifies this collector.
 */
package app.flow

import app.flowutil.AbortFlowException
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class FilterCollector(
    private val predicate: suspend (Any?) -> Any?,
    private val holder: Ref.ObjectRef<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        // The predicate's result must be a Boolean, or the cast throws.
        if (predicate(value) as Boolean) {

            holder.element = value

            throw AbortFlowException(this)
        }
    }
}
