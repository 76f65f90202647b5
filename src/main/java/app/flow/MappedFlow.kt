/*
 * Wraps a source flow so that every item passes through a TransformCollector before it reaches the
 * downstream collector. The SharedFlow constructor selects mode 0. In mode 0 the function is a
 * predicate: items pass while it holds, and the first failing item ends collection with an abort
 * that is caught here. The Flow constructor selects mode 1. In mode 1 the function runs on each
 * item for its effects, and every item is passed on unchanged. The mode value is also the mode
 * passed to TransformCollector.
 */
package app.flow

import app.flowutil.AbortFlowException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class MappedFlow private constructor(
    private val mode: Int,
    private val source: Flow<Any?>,
    private val transform: suspend (Any?) -> Any?
) : Flow<Any?> {

    constructor(
        source: Flow<Any?>,
        transform: suspend (Any?) -> Any?
    ) : this(1, source, transform)

    constructor(
        source: SharedFlow<Any?>,
        predicate: suspend (Any?) -> Any?
    ) : this(0, source, predicate)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {

            0 -> {

                // Kept in a local so that the catch can compare it by identity with the
                // exception's value.
                val mappingCollector = TransformCollector(
                    collector,
                    transform
                )

                try {

                    source.collect(mappingCollector)

                } catch (e: AbortFlowException) {

                    // only the abort raised by this collector ends collection quietly
                    if (e.value !== mappingCollector) throw e

                }

            }

            else -> {

                // No catch is needed here, since mode 1 never aborts by itself.
                source.collect(
                    TransformCollector(
                        collector,
                        transform,
                        1
                    )
                )

            }
        }
    }
}
