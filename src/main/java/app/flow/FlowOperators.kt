package app.flow

/**
 * Marker for "no initial value" in [LifecycleEventCollector]: kotlinx.coroutines keeps its own
 * NO_VALUE symbol internal, so the copies in this package share this one.
 */
object FlowOperators {

    /**
     * A fresh object is compared by identity, so it never equals any emitted value.
     */
    @JvmField
    val NO_VALUE: Any = Any()
}
