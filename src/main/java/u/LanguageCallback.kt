package u

/**
 * Sets a translated text of a line item row: kind 0 the name, 1 the parent product's name, 2 the
 * options line.
 */
class LanguageCallback(private val holder: OrderItemViewHolder, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            // Kinds 0 and 1 share the title view; whichever text arrives last stays.
            0, 1 -> holder.titleView.text = text
            else -> holder.subtitleView.text = text
        }
    }
}
