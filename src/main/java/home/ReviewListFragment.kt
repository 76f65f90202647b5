/*
 * Lists the admin's apps through a library list view that reports taps back to this fragment as
 * its listener, with the list's paging flow collected in the view's lifecycle scope. A tap
 * requests the admin's apps again, finds the tapped app's entry in the JSON answer and reads its
 * client id and secret. The pair is written to preferences and to the API's fields, and
 * MainActivity then starts in a cleared task. If the request fails or the entry lacks either
 * value, a toast is shown and nothing stored changes.
 */
package home

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentMyAppsBinding
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.ui.activities.MainActivity
import app.loader.MyAppsViewModel
import app.loader.ReviewUiState
import app.network.requests.AdminRepository
import app.support.BaseFragment
import app.util.PrefsUtils
import com.obvomex.baselibrary.myapp.AMSMyAppModel
import com.obvomex.baselibrary.myapp.AMSMyAppsListener
import kotlinx.coroutines.launch

/**
 * The demo admin's "my apps" list. Tapping an app makes it the app's store (its client id and
 * secret) and starts the app again from the splash with that store.
 */
class ReviewListFragment : BaseFragment<MyAppsViewModel, FragmentMyAppsBinding, AdminRepository>(),
    AMSMyAppsListener {

    /** The list's paging state, collected by [FlowCollectorCoroutine]. */
    val state: ReviewUiState get() = viewModel

    override fun getViewModelClass(): Class<MyAppsViewModel> = MyAppsViewModel::class.java

    override fun createUiState(): AdminRepository =
        AdminRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyAppsBinding =
        FragmentMyAppsBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model gets the admin token before the listener is set and the flow collector
        // starts.
        viewModel.token = API.AMSAdminToken
        binding.rlProgressBar.visibility = View.GONE
        binding.amsMyApp.setListener(this)
        // The collector runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { FlowCollectorCoroutine(this@ReviewListFragment)() }
    }

    /** Reads the apps again from the first page. */
    fun reloadData() {
        binding.amsMyApp.onRefreshApps()
    }

    /**
     * The list holds no credentials, so the admin's apps are read once more for the tapped app's
     * client id and secret.
     */
    override fun onAppClicked(app: AMSMyAppModel) {
        binding.rlProgressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // The repository builds the request headers, and the whole app list is fetched again.
            val result = viewModel.repository.fetchApps(viewModel.repository.buildHeaders())
            // The spinner is hidden for every result, success or failure, before the entry is
            // looked up.
            binding.rlProgressBar.visibility = View.GONE
            // Only a Resource.Success can yield an entry; any failure leaves entry null and ends
            // at the toast below.
            val entry = (result as? Resource.Success)?.value?.let { json ->
                val array = when {
                    json.isJsonArray -> json.asJsonArray
                    // Both a bare array and an object such as {"data":[...]} are accepted; any
                    // other shape gives no entry.
                    json.isJsonObject && json.asJsonObject.get("data")?.isJsonArray == true ->
                        json.asJsonObject.getAsJsonArray("data")
                    else -> null
                }
                array?.firstOrNull {
                    // An element matches by "app_id", or by "id" when app_id is absent, so
                    // {"id":"42"} matches an app whose appId is "42". The first match wins.
                    it.isJsonObject && (it.asJsonObject.get("app_id")?.asString ?: it.asJsonObject.get("id")?.asString) == app.appId
                }?.asJsonObject
            }
            val clientId = entry?.get("client_id")?.asString
            val clientSecret = entry?.get("client_secret")?.asString
            // Both values must be non-empty; if either is missing, the credentials stored before
            // are kept.
            if (clientId.isNullOrEmpty() || clientSecret.isNullOrEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                return@launch
            }
            openApp(app, clientId, clientSecret)
        }
    }

    private fun openApp(app: AMSMyAppModel, clientId: String, clientSecret: String) {
        val context = requireContext()
        // The pair goes both to preferences and to the API's fields, so it is stored and also
        // current in memory.
        PrefsUtils.saveString(context, "client_id", clientId)
        PrefsUtils.saveString(context, "client_secret", clientSecret)
        PrefsUtils.saveString(context, "MergeAppName", app.appName)
        API.AMS_CLIENT_ID = clientId
        API.AMS_CLIENT_SECRET = clientSecret
        val activity = requireActivity()
        val intent = Intent(activity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the old task's activities, so MainActivity starts
        // alone; finish() then ends this activity too.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
