package home

import android.widget.TextView

/** Sets a translated text on [textView]; [kind] names the dialog text (1 heading, 2 description). */
class LanguageTextObserver(private val textView: TextView, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each call replaces the view's text, so the last translation to arrive wins.
        textView.text = text
    }
}
