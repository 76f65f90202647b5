package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData

/**
 * Filters a list of options by the text typed in a search field (the checkout field editor's
 * option search): set [input], call [filter], publish to [results].
 */
open class FilterViewModel : ViewModel() {

    /** The options and the typed text. */
    @JvmField
    var input: Pair<List<*>, String> = Pair(emptyList<Any>(), "")

    /** The options matching the text as the screen shows them. */
    @JvmField
    val results = MutableLiveData<List<*>>()

    /** The options of [input] whose name contains its text, case ignored. */
    fun filter(): Filtered {
        // An empty text matches every option, since every string contains "".
        val (options, text) = input
        val matches = ArrayList<Any?>()
        // Matches keep the input order, and duplicates stay.
        options.forEach { option -> if (nameOf(option).contains(text, ignoreCase = true)) matches.add(option) }
        return Filtered(matches)
    }

    /**
     * Anything but MultipleOptionData is matched by its toString. A null option becomes "", so it
     * matches only an empty text.
     */
    private fun nameOf(option: Any?): String = when (option) {
        is MultipleOptionData -> option.name
        else -> option?.toString().orEmpty()
    }

    /** The result of [filter]. */
    class Filtered(@JvmField val items: ArrayList<Any?>)
}
