/*
 * Accepts translated text for an ItemTextViewHolder. Mode 0 sets the title unchanged; any other
 * mode uppercases the first character (Locale.ROOT) and sets the label.
 */
package u

import java.util.Locale

class TextBinder(
    private val holder: ItemTextViewHolder,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(translatedText: String) {
        when (mode) {
            0 -> holder.titleView.text = translatedText
            else -> {
                var text = translatedText
                // capitalize the first character
                if (text.isNotEmpty()) {
                    text = text[0].toString().uppercase(Locale.ROOT) + text.substring(1)
                }
                holder.labelView.text = text
            }
        }
    }
}
