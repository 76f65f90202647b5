package theme

import android.view.animation.Animation

/**
 * Runs [onEnd] when a view animation ends (the "added to cart" sheet sliding in or out). [kind]
 * tells the two uses apart: 0 hides the sheet, 1 shows it.
 */
class AnimationListenerWrapper(
    private val onEnd: () -> Any?,
    val kind: Int
) : Animation.AnimationListener {

    /**
     * Nothing happens at start or on repeat. [kind] is not read here; only callers read it.
     */
    override fun onAnimationStart(animation: Animation?) {
    }

    /**
     * Whatever onEnd returns is dropped. Its result type is `Any?` so that any lambda fits.
     */
    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
