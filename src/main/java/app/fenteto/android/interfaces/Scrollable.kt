package app.fenteto.android.interfaces

/**
 * A screen whose content the host scrolls back to the top (a second tap on its bottom tab).
 */
interface Scrollable {
    /**
     * Empty default, so a screen that does not override it ignores the tap.
     */
    fun scrollToTop() {}
}
