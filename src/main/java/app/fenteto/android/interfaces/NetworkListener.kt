package app.fenteto.android.interfaces

/**
 * A screen that the host activity asks to reload once the network is back (the offline/error
 * screen registered as the activity's network listener).
 */
interface NetworkListener {
    /**
     * Called when the network is back; reloads the screen.
     */
    fun refresh()
}
