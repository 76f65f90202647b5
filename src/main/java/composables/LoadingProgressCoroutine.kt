/*
 * Drives a fake progress value while loading runs. Each step raises progress by 0.009, waits
 * durationMs, and jumps to 1 as soon as loadingState becomes true.
 */
package composables

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class LoadingProgressCoroutine(
    private val durationMs: Long,
    private val loadingState: MutableState<Boolean>,
    private val progress: MutableState<Float>,
) {

    suspend fun run() {
        // advances towards 90% until loading finishes or 100 steps have passed
        for (i in 1..100) {
            // Step i gives 0.009 × i. For example, i = 50 gives 0.45 and i = 100 gives 0.9.
            val intervalProgress = 0.9f / 100 * i
            progress.value = intervalProgress
            delay(durationMs)
            if (loadingState.value) {
                progress.value = 1f
                break
            }
        }
        // If loading is still unfinished after all 100 steps, progress is held at 0.9.
        if (!loadingState.value) {
            progress.value = 0.9f
        }
    }
}
