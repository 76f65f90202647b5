package app.fenteto.android.network.models.customApi.webview

/**
 * A page to open in the web view.
 */
data class CustomApiWebview(
    val link: String = ""
)
