package home

import android.widget.Toast

/**
 * Shows a checkout validation message of the address screen once its translation arrives. [kind]
 * names the field the message is about (billing 0, 4 and 11 to 18; shipping 5 to 10 and 19).
 */
class ValidationMessageCallback(
    private val fragment: AddressFragment,
    val kind: Int
) : (String) -> Unit {
    /**
     * Kind is not read here. Every kind shows the same short toast.
     */
    override fun invoke(message: String) {
        // The translation can arrive after the screen was closed.
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
