package home

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Receives a message of [fragment] once it is in the app language and shows it as a short toast
 * ([mode] 2: a long one for messages that ask the user to wait or retry).
 */
class LanguageDownloadListener(
    private val fragment: Fragment,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        // The translation can arrive after the screen was left.
        if (!fragment.isAdded) return
        // requireContext is reached only after the isAdded check, so it doesn't throw here. Any
        // mode but 2 gives a short toast.
        Toast.makeText(
            fragment.requireContext(),
            text,
            if (mode == 2) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show()
    }
}
