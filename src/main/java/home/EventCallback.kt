package home

/**
 * Observer of the login events shared by the screens (AlertViewModel) for the profile tab:
 * [kind] 0 a finished login, 1 an edited profile. Only a true value acts: the tab re-reads the
 * stored session or profile and redraws through [FragmentCallback].
 */
class EventCallback(
    val fragment: BottomFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A false, null or non-Boolean value does nothing, and neither does an event after detach.
        if (value != true || !fragment.isAdded) return
        when (kind) {
            0 -> FragmentCallback(fragment, 0)(true)
            else -> FragmentCallback(fragment, 1)(true)
        }
    }
}
