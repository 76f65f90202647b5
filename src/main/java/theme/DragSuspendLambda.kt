/*
 * Listens for horizontal drags in this pointer scope and hands each one to a LiveDataObserver
 * built from the slop, callback and drag-state flag.
 */
package theme

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.awaitHorizontalDrag(
    touchSlop: Float,
    onDrag: (Float) -> Unit,
    isInDrag: MutableState<Boolean>
) {
    detectHorizontalDragGestures(
        onHorizontalDrag = LiveDataObserver(touchSlop, onDrag, isInDrag),
    )
}
