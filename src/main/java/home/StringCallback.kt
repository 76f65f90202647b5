package home

import app.fenteto.android.network.models.checkoutFields.CheckoutField

/**
 * Receives the value entered or chosen for one custom checkout field ([field]) and keeps it under
 * the field's name, so the form can send every answer with the order. [kind] numbers the field's
 * place in the form (billing 15-24, shipping 8-14 and 25-27); every kind stores alike.
 */
class StringCallback(
    val field: CheckoutField,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // A field answered again is overwritten but keeps its first place.
        values[field.name] = value
    }

    /**
     * One map shared by every field and form; nothing here removes entries.
     */
    companion object {
        /** The answers given so far, by field name, in the order they were first given. */
        @JvmField
        val values = LinkedHashMap<String, String>()
    }
}
