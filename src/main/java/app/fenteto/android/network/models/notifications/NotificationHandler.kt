package app.fenteto.android.network.models.notifications

/**
 * The last push notification's payload, stored as "notification_data".
 */
data class NotificationHandler(
    val title: String? = null,
    val body: String? = null,
    val type: String? = null,
    val id: String? = null,
    val url: String? = null,
    val image: String? = null
)
