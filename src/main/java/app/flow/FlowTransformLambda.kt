/*
 * A suspend function object that applies the transform to each value and then emits the result to
 * the given collector, waiting for each step in turn.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class FlowTransformLambda(
    private val transform: suspend (Any?) -> Any?
) :

    suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        value: Any?
    ) {

        val result = transform(value)

        collector.emit(result)

    }

}
