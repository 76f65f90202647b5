package home

import android.widget.Button

/** Sets a translated label on [button]; [kind] names the dialog button (0 confirm, 1 cancel). */
class LanguageButtonObserver(private val button: Button, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each call replaces the button's label, so the last translation to arrive wins.
        button.text = text
    }
}
