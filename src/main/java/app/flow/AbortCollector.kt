/*
 * Stores the first emitted value in the shared holder, then throws an abort exception carrying
 * this collector, so collection ends after one item.
 */
package app.flow

import app.flowutil.AbortFlowException
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class AbortCollector(
    private val holder: Ref.ObjectRef<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        holder.element = value

        throw AbortFlowException(this)

    }
}
