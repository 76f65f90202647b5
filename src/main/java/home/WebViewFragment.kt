/*
 * Picks one source for the page and shows it in the library's web view: a direct address, a post,
 * or a page. For a post or a page, the view model's results and errors go to WebUrlLoader. File
 * uploads run through three steps. The chrome client keeps the page's callback and the picker
 * intent in two fields and checks the permissions. The picker then opens, either right away or
 * after the permission result comes back. The activity result hands the chosen files back to the
 * page and clears the callback.
 */
package home

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.room.j_2
import app.fenteto.android.databinding.FragmentCustomWebBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.ApiInventory
import app.loader.PostViewModel
import app.network.requests.PageRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import theme.NetworkUtils

/**
 * A store page in a web view: the "url" argument, or, without one, the link of the post
 * ("postId") or page ("pageId") read from the store first (see [WebUrlLoader]). The title is the
 * "postTitle" or "pageTitle" argument. Pages may ask for files (an upload field): the picker opens
 * after the storage and camera permissions are asked for.
 */
class WebViewFragment : BaseFragment<PostViewModel, FragmentCustomWebBinding, PageRepository>(),
    AMSTitleBarListener {

    /** Request code of the file picker and of its permission request. */
    val FILE_PICKER_REQUEST_CODE = 1001

    /**
     * At most one page request is held. Each one is answered, with the chosen files or with null,
     * and then set to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Built in onShowFileChooser and kept so openFilePicker can use it later, after the permission
     * answer.
     */
    private var fileChooserIntent: Intent? = null

    override fun getViewModelClass(): Class<PostViewModel> = PostViewModel::class.java

    override fun createUiState(): PageRepository =
        PageRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomWebBinding =
        FragmentCustomWebBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // A post title wins over a page title; with neither, the heading is empty.
        val title = args?.getString("postTitle") ?: args?.getString("pageTitle") ?: ""
        binding.amsTitleBar.setTitleBarHeading(title)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.progressBar.visibility = View.GONE
        // If the library view holds no WebView, no chrome client is set and upload fields get no
        // picker.
        findWebView(binding.customWebview)?.webChromeClient = FilePickerChromeClient()

        // Each emission builds a new WebUrlLoader: kind 0 handles results, kind 1 handles errors.
        viewModel.results.observe(viewLifecycleOwner) { WebUrlLoader(this, 0)(it as app.fenteto.android.network.Resource<*>?) }
        viewModel.errors.observe(viewLifecycleOwner) { WebUrlLoader(this, 1)(it as app.fenteto.android.network.Resource<*>?) }

        val url = args?.getString("url").orEmpty()
        val postId = args?.getString("postId").orEmpty()
        val pageId = args?.getString("pageId").orEmpty()
        // The order matters. An address loads even offline. Offline, a post or page loads nothing.
        // A post wins over a page: with postId "12" and pageId "5" online, only the blogs request
        // with include[]=12 is made.
        when {
            url.isNotEmpty() -> binding.customWebview.loadWebUrl(url)
            !NetworkUtils.isNetworkAvailable(requireContext()) -> {}
            postId.isNotEmpty() -> {
                val blogsUrl = ApiData.getInstance().getDefaultData(requireContext())
                    .api_version_info?.api_ams_wc_get_blogs?.apiUrl ?: return
                viewModel.submitWithParams(blogsUrl, hashMapOf<String, Any?>("include[]" to postId))
            }
            pageId.isNotEmpty() -> viewModel.loadWebviewLink(
                ApiInventory.BASE_URL_V2.trimEnd('/') + "/api/wc/webview/" + pageId
            )
        }
    }

    /** True when [permission] is not granted yet, so the file picker still has to ask for it. */
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker opens on any answer carrying this code, whether or not the permissions were
        // granted.
        if (requestCode == FILE_PICKER_REQUEST_CODE) openFilePicker()
    }

    private fun openFilePicker() {
        val intent = fileChooserIntent ?: return
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(intent, FILE_PICKER_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            // No app can handle the intent, so the page gets null and is not left waiting.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != FILE_PICKER_REQUEST_CODE) return
        // A cancelled pick gives null; otherwise parseResult reads the chosen URIs from the result
        // intent.
        val uris = if (resultCode == Activity.RESULT_OK)
            WebChromeClient.FileChooserParams.parseResult(resultCode, data) else null
        filePathCallback?.onReceiveValue(uris)
        // Cleared so the same callback is never answered twice.
        filePathCallback = null
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        closeScreen(this)
    }

    /** Hands the page's file requests to the picker, after the permission request. */
    private inner class FilePickerChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: FileChooserParams?
        ): Boolean {
            // A request still waiting is answered with null before the new one replaces it.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback
            // Without chooser params, any file type may be picked.
            fileChooserIntent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            j_2(this@WebViewFragment, 9)()
            // With every permission already granted nothing is asked, so the picker opens now.
            val needed = listOf(
                android.Manifest.permission.CAMERA,
                if (android.os.Build.VERSION.SDK_INT < 33) android.Manifest.permission.READ_EXTERNAL_STORAGE
                else android.Manifest.permission.READ_MEDIA_IMAGES
            ).any { hasPermission(it) }
            // If a permission is missing, the picker waits for onRequestPermissionsResult with
            // FILE_PICKER_REQUEST_CODE.
            if (!needed) openFilePicker()
            // Returning true tells the web view this client will answer the callback.
            return true
        }
    }

    /** The web view inside the library's page view. */
    private fun findWebView(view: View): WebView? {
        // Searches depth-first in child order and returns the first WebView found, which may be
        // the view itself.
        if (view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
