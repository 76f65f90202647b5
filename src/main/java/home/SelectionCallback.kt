package home

/**
 * Observer of the browse screen's chosen tab: [kind] 0 (the only one) shows that tab's entries.
 */
class SelectionCallback(
    val fragment: BrowseFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Values that are not an Int, null included, are ignored.
        val position = value as? Int ?: return
        fragment.showTab(position)
    }
}
