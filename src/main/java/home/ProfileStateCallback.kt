package home

import androidx.compose.runtime.MutableState

/**
 * Puts a translated label of the profile screen into its Compose [state] (kind 9: the name shown
 * when no profile is stored); every kind sets the state alike.
 */
class ProfileStateCallback(
    val state: MutableState<String>,
    val kind: Int,
) : (String) -> Unit {
    /**
     * The kind is not read; the text goes into the state as given.
     */
    override fun invoke(text: String) {
        state.value = text
    }
}
