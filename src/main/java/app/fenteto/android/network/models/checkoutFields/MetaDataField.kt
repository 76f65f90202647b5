package app.fenteto.android.network.models.checkoutFields

/**
 * One custom checkout answer.
 */
data class MetaDataField(
    var key: String = "",
    var value: String = ""
)
