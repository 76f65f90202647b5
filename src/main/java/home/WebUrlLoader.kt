/*
 * Takes a network Resource and, when it is a success, loads a link from it into the
 * WebViewFragment's custom web view.
 */
package home

import app.fenteto.android.databinding.FragmentCustomWebBinding
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.customApi.webview.CustomApiWebview
import app.fenteto.android.network.models.postDetailResponse.PostDetailResponse
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Loads the link from a successful response into the fragment's web view.
 * [kind] 0 handles a post-details response, any other value a custom webview response.
 */
internal class WebUrlLoader(
    private val fragment: WebViewFragment,
    private val kind: Int
) : Function1<Resource<*>?, Unit> {

    override fun invoke(resource: Resource<*>?) {
        when (kind) {
            0 -> {
                // Only the first post's link is used. An empty response list, or a null or empty
                // link, leaves the web view unchanged and logs nothing.
                if (resource is Resource.Success<*>) {
                    val responses = resource.value as PostDetailResponse
                    if (responses.isNotEmpty()) {
                        val link = responses[0].link
                        if (!link.isNullOrEmpty()) {
                            fragment.binding.customWebview.loadWebUrl(link)
                        }
                    }
                } else {
                    SentryLogcatAdapter.e(
                        WebViewFragment::class.java.name,
                        "error on pot details"
                    )
                }
            }
            else -> {
                // Non-success results are ignored here without any logging, unlike kind 0.
                if (resource is Resource.Success<*>) {
                    fragment.binding.customWebview.loadWebUrl((resource.value as CustomApiWebview).link)
                }
            }
        }
    }
}
