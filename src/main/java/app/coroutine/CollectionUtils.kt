package app.coroutine

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.io.IOException
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.intercepted
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Subclasses supply the geometry for one sheet edge. The companion functions do not depend on any
 * instance.
 */
abstract class SheetEdgeDelegate {

    abstract fun shouldHideView(view: View, velocity: Float): Boolean

    abstract fun setAdjacentMargin(params: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun updateSiblingParams(params: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun innerMarginOf(params: ViewGroup.MarginLayoutParams): Int

    abstract fun slideOffsetAt(position: Int): Float

    abstract fun adjacentMarginOf(params: ViewGroup.MarginLayoutParams): Int

    abstract fun sheetEdge(): Int

    abstract fun hiddenOffset(): Int

    abstract fun expandedOffset(): Int

    abstract fun minPosition(): Int

    abstract fun outerEdgeOf(view: View): Int

    abstract fun innerEdgeOf(parent: CoordinatorLayout): Int

    abstract fun maxPosition(): Int

    abstract fun isMovingOutward(velocity: Float): Boolean

    abstract fun isNearInnerEdge(view: View): Boolean

    abstract fun isSignificantSwipe(velocityX: Float, velocityY: Float): Boolean

    companion object {

        // Runs the block in the current thread and returns its result unless it suspended.
        // kotlinx's own version also completes the scope coroutine through its internal job state
        // (makeCompletingOnce), which has no public counterpart; here a failure is rethrown as is.
        @JvmStatic
        fun startUndispatchedOrReturn(
            coroutine: Continuation<Any?>,
            receiver: Any?,
            block: Function2<Any?, Any?, Any?>
        ): Any? {
            val result: Any? = startUninterceptedOrReturn(block, receiver, coroutine)
            // COROUTINE_SUSPENDED is returned when the block suspended.
            var outcome: Any? = COROUTINE_SUSPENDED
            if (result !== outcome) {
                outcome = result
            }
            return outcome
        }

        @JvmStatic
        fun clearSlot(index: Int, array: Array<Any?>) {
            // An index at or beyond the array size is ignored instead of throwing.
            if (index < array.size) {
                array[index] = null
            }
        }

        // Interprets the bits of the value as an unsigned number.
        @JvmStatic
        fun unsignedLongToDouble(value: Long): Double {
            // Splitting at bit 11 keeps the high part non-negative before conversion. For -1L,
            // (2^53 - 1) * 2048 + 2047 = 2^64 - 1, which becomes about 1.8446744073709552E19
            // rather than -1.0.
            return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
        }

        @JvmStatic
        fun startUninterceptedOrReturn(
            block: Function2<Any?, Any?, Any?>,
            receiver: Any?,
            completion: Continuation<Any?>
        ): Any? {
            // The stdlib wraps the completion for the block (one wrapper for an empty context,
            // another for the rest) or, for a compiled suspend lambda, calls it directly.
            @Suppress("UNCHECKED_CAST")
            return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: Function1<Any?, Any?>?) {
            val appendable: Appendable = builder
            if (transform != null) {
                // A transform result that is not a CharSequence throws ClassCastException. A null
                // result or element is appended by StringBuilder as the text "null".
                appendable.append(transform.invoke(element) as CharSequence?)
            } else if (element == null || element is CharSequence) {
                appendable.append(element as CharSequence?)
            } else if (element is Char) {
                appendable.append(element)
            } else {
                appendable.append(element.toString())
            }
        }

        @JvmStatic
        fun build(builder: MutableList<Any?>): List<Any?> {
            // The stdlib's list builder is internal; a read-only copy is the public equivalent.
            // When the builder is empty, the shared empty list is returned instead of this builder.
            return if (builder.size <= 0) emptyList() else builder.toList()
        }

        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        @JvmStatic
        fun createUnintercepted(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: Function2<Any?, Any?, Any?>
        ): Continuation<*> {
            // Compiled suspend lambdas create their own continuation. The rest are wrapped the same
            // way as in startUninterceptedOrReturn.
            @Suppress("UNCHECKED_CAST")
            return (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
        }

        @JvmStatic
        fun newBuilder(): MutableList<Any?> {
            return ArrayList(10)
        }

        // Only reads the suspension marker.
        @JvmStatic
        fun readSuspendedMarker() {
            val marker = COROUTINE_SUSPENDED
        }

        @JvmStatic
        fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
            // Continuations that are not a ContinuationImpl are returned unchanged.
            return continuation.intercepted()
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        // Alternates the characters of both strings; the first may be at most one character longer.
        @JvmStatic
        fun interleave(first: String, second: String): String {
            // Example: "abc" and "de" give "adbec", and "ab" and "cd" give "acbd". If second is
            // longer or first is two or more characters longer, an exception is thrown.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            for (index in 0 until first.length) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun roundDoubleToInt(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a double returns a Long, and toInt would wrap. Clamping first keeps
            // the result in range, so 3.0E9 becomes 2147483647.
            return if (value > 2.147483647E9) {
                Int.MAX_VALUE
            } else if (value < -2.147483648E9) {
                Int.MIN_VALUE
            } else {
                Math.round(value).toInt()
            }
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a float already returns an Int and saturates at the Int bounds.
            return Math.round(value)
        }

        @JvmStatic
        fun roundDoubleToLong(value: Double): Long {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a double saturates at the Long bounds, so infinities map to
            // Long.MAX_VALUE or Long.MIN_VALUE.
            return Math.round(value)
        }
    }
}
