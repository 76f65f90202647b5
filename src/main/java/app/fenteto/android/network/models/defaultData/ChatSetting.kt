package app.fenteto.android.network.models.defaultData

/**
 * Chat link in the profile screen.
 */
data class ChatSetting(
    val showChatLinkInProfile: Int? = null,
    val chatLinkTextInProfile: String? = null,
    val chatLinkIconNameInProfile: String? = null
)
