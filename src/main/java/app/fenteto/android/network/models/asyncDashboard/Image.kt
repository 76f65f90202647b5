package app.fenteto.android.network.models.asyncDashboard

/**
 * A product image; medium is the smaller rendition when the store has one.
 */
data class Image(
    val src: String? = null,
    val medium: String? = null
) {
    /** Whether the gallery shows this image now (not sent by the store). */
    @Transient
    var selected: Boolean = false
}
