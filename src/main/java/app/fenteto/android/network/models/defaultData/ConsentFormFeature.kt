package app.fenteto.android.network.models.defaultData

/**
 * Consent form add-on; the form shows when status and data.form_bool are 1.
 */
data class ConsentFormFeature(
    val status: Int? = null,
    val data: ConsentFormData? = null
)
