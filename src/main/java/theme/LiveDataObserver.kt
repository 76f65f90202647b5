package theme

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.abs

/**
 * Horizontal drag handler of [awaitHorizontalDrag]: a drag counts once it moves at least
 * [touchSlop] in one step (or one is already under way); from then on each step is consumed,
 * [isInDrag] is set and the step's distance goes to [onDrag].
 */
class LiveDataObserver(
    private val touchSlop: Float,
    private val onDrag: (Float) -> Unit,
    private val isInDrag: MutableState<Boolean>
) : (PointerInputChange, Float) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Steps below the slop are ignored and left unconsumed, so a parent can still take them.
        // Once a drag is under way, steps of any size count.
        if (!isInDrag.value && abs(dragAmount) < touchSlop) return
        isInDrag.value = true
        change.consume()
        onDrag(dragAmount)
    }
}
