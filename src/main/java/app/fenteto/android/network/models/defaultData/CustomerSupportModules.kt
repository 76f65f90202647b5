package app.fenteto.android.network.models.defaultData

/**
 * Chat add-on: the chat link shows when status is 1 and a module has module_status 1.
 */
data class CustomerSupportModules(
    val status: Int? = null,
    val data: List<SupportModule>? = null,
    val chatSetting: ChatSetting? = null
)
