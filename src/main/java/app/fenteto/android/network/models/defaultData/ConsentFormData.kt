package app.fenteto.android.network.models.defaultData

/**
 * 1 = ask for consent at launch.
 */
data class ConsentFormData(
    val form_bool: Int? = null
)
