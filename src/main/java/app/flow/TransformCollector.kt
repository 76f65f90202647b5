/*
 * Adapts each emitted value for the downstream collector. The meaning of the value field depends
 * on mode: a predicate in mode 0, a side-effect function in mode 1, an Int counter in mode 2 and a
 * Boolean flag in any other mode. Mode 0 forwards items while the predicate holds. Mode 2 pairs
 * each item with a running index. The last mode reads each item as a count and emits START once.
 */
package app.flow

import app.flowutil.AbortFlowException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand as FlowCommand
import kotlin.jvm.internal.Ref

class TransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val value: Any?,
    private val mode: Int
) : FlowCollector<Any?> {

    constructor(
        value: Ref.BooleanRef,
        downstream: FlowCollector<Any?>
    ) : this(downstream, value, 3)

    constructor(
        downstream: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Any?
    ) : this(downstream, predicate, 0)

    override suspend fun emit(value: Any?) {
        when (mode) {

            0 -> {

                // The predicate's result must be a Boolean, or the cast throws.
                val predicate = this.value as suspend (Any?) -> Any?

                if (predicate(value) as Boolean) {

                    downstream.emit(value)

                } else {

                    // Carries this collector so that MappedFlow can tell its own abort apart from
                    // aborts raised further downstream.
                    throw AbortFlowException(this)

                }

            }

            1 -> {

                val transform = this.value as suspend (Any?) -> Any?

                // the result is ignored; the original value is passed on
                transform(value)

                downstream.emit(value)

            }

            2 -> {

                val counter = this.value as Ref.IntRef

                // Post-increment yields the old value. After Int.MAX_VALUE the counter wraps to a
                // negative number, which the next check turns into an error.
                val index = counter.element++

                if (index < 0) throw ArithmeticException("Index overflow has happened")

                downstream.emit(IndexedValue(index, value))

            }

            else -> emitStart((value as Number).toInt())
        }
    }

    suspend fun emitStart(value: Int) {

        if (value > 0) {

            val ref = this.value as Ref.BooleanRef

            // The flag makes START go out only once. For example, counts 1, 2, 0, 1 yield a single
            // START.
            if (!ref.element) {

                ref.element = true

                downstream.emit(FlowCommand.START)

            }

        }

    }
}
