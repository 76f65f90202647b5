/*
 * Shows a web page in an AMSSimpleWebView under a fixed "Terms & Conditions" heading, loading the
 * url passed in the fragment's arguments. BaseFragment gets its binding, view model class and
 * repository from the overridden factory methods, and the fragment registers itself as the web
 * view's listener. Back presses arrive either through the dispatcher callback added in onCreate or
 * through onBackPressClicked.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import app.loader.RepositoryViewModel
import app.support.BackPressHandler
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentSimpleWebViewBinding
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.ui.activities.HomeActivity
import app.network.requests.HomeRepository
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import com.obvomex.baselibrary.webview.AMSSimpleWebViewListener
import io.sentry.android.core.SentryLogcatAdapter

class TermsConditionsFragment : BaseFragment<RepositoryViewModel, FragmentSimpleWebViewBinding, HomeRepository>(),
    AMSSimpleWebViewListener {
    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var amsSimpleWebview: AMSSimpleWebView

    override fun createUiState(): HomeRepository =
        HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass(): Class<RepositoryViewModel> = RepositoryViewModel::class.java

    /**
     * Inside HomeActivity the press goes to the activity's back dispatcher; elsewhere the top
     * back-stack entry is popped. Any exception is only printed.
     */
    override fun onBackPressClicked() {
        try {

            if (requireActivity() is HomeActivity) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentSimpleWebViewBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the owner ties the callback to the fragment's lifecycle, so it is
        // removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,
            BackPressHandler(this, 14)
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {


          SentryLogcatAdapter.e("WebviewMain", "ActivityCreated")


            val args = arguments
            amsSimpleWebview = binding.simpleWebview
            amsSimpleWebview.setTitleHeading("Terms & Conditions")

            amsSimpleWebview.setListener(this)
            try {
                // If there are no arguments, args!! throws; the inner catch prints the exception
                // and the page stays unloaded.
                var url = args!!.getString("url")
                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://$url"
                }
                amsSimpleWebview.loadWebUrl(url!!)
            }catch (ex: Exception){
                ex.printStackTrace()
            }


        }catch (ex: Exception){
            ex.printStackTrace()
        }



    }

}
