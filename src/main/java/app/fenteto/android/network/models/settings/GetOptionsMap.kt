package app.fenteto.android.network.models.settings

/**
 * The choices of a select setting as value -> label, in the server's order (e.g. for
 * woocommerce_default_catalog_orderby: "popularity" -> "Sort by popularity"). A setting without
 * choices, or with choices as a plain list, gives the list items as both value and label.
 */
fun SettingsDataItem.getOptionsMap(): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    when (val opts = options) {
        is Map<*, *> -> opts.forEach { (k, v) -> if (k != null) result[k.toString()] = v?.toString() ?: "" }
        is List<*> -> opts.forEach { if (it != null) result[it.toString()] = it.toString() }
    }
    return result
}
