package home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentMultiSiteBinding
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.ui.activities.MainActivity
import app.loader.RepositoryViewModel
import app.network.requests.HomeRepository
import app.support.BaseFragment
import app.util.PrefsUtils
import com.obvomex.baselibrary.mergeapp.AMSMergeAppListener
import com.obvomex.baselibrary.model.AMSMergeAppModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.NetworkUtils

/**
 * The multisite store choice: the stores connected to this app, one checked at a time. The chosen
 * store's client id and secret become the app's, the data cached for the former store is dropped,
 * and the app starts again from the splash with the new store. Opened from the splash flow
 * ("fromStart" true, no way back) or from inside the app (back returns).
 */
class StartFragment : BaseFragment<RepositoryViewModel, FragmentMultiSiteBinding, HomeRepository>(),
    AMSMergeAppListener, AMSTitleBarListener {

    private var fromStart = false

    override fun getViewModelClass(): Class<RepositoryViewModel> = RepositoryViewModel::class.java

    override fun createUiState(): HomeRepository =
        HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiSiteBinding =
        FragmentMultiSiteBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument counts as false, so the back button is shown.
        fromStart = arguments?.getBoolean("fromStart") ?: false
        binding.titleBar.setTitleBarHeading(getString(R.string.choose_your_store))
        binding.titleBar.setLeftButton(
            if (fromStart) AMSTitleBar.LeftButtonType.NONE else AMSTitleBar.LeftButtonType.BACK
        )
        binding.titleBar.setTitleBarListener(this)
        binding.progressBarMerge.visibility = View.GONE

        val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // An empty string means no store has been chosen yet.
        val currentClientId = prefs.getString("client_id", "") ?: ""
        // With no connected stores the list is empty and the no-stores image shows.
        val stores = ApiData.getInstance().getDefaultData(requireContext()).multisite_connected_stores.orEmpty()
        val apps = ArrayList<AMSMergeAppModel>()
        for (store in stores) {
            apps.add(
                AMSMergeAppModel(
                    appName = store.app_name,
                    clientId = store.client_id,
                    clientSecret = store.client_secret,
                    countryIso = store.country_iso,
                    isParent = store.is_parent == 1,
                    // The store in use starts checked; with none chosen yet, the parent store.
                    isSelected = if (currentClientId.isNotEmpty()) store.client_id == currentClientId
                    else store.is_parent == 1
                )
            )
        }
        // Only one store may start checked.
        apps.filter { it.isSelected }.drop(1).forEach { it.isSelected = false }
        binding.imgNoBlog.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
        binding.amsMergeApp.setListener(this)
        binding.amsMergeApp.createMergeAppView(
            apps,
            getString(R.string.choose_your_store_message),
            getString(R.string.continue_)
        )
    }

    override fun onMergeAppSelected(model: AMSMergeAppModel) {
        val context = requireContext()
        // Both flags are set true together.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
            putBoolean("multiSite", true)
            putBoolean("multisite_selected", true)
        }
        // Preferences carry the store to later launches; the API fields below serve this process
        // until it restarts.
        PrefsUtils.saveString(context, "client_id", model.clientId)
        PrefsUtils.saveString(context, "client_secret", model.clientSecret)
        PrefsUtils.saveString(context, "MergeAppName", model.appName)
        API.AMS_CLIENT_ID = model.clientId
        API.AMS_CLIENT_SECRET = model.clientSecret
        // The next launch skips the store choice: it is made.
        NetworkUtils.isInitialized = true
        // Dashboard and cached tables belong to the former store.
        ApiData.getInstance().removeDashboardData(context)
        // Shown while the stored data is cleared.
        binding.progressBarMerge.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // Clearing runs off the main thread, and the restart waits for it, so the new store
            // never reads the former store's rows.
            withContext(Dispatchers.IO, ClearDatabaseAction(this@StartFragment))
            restartWithStore()
        }
    }

    /** Starts the app again from the splash, in a new task, so it loads the chosen store. */
    private fun restartWithStore() {
        // If the screen closed during clearing, the app does not restart.
        if (!isAdded) return
        val activity = requireActivity()
        val intent = Intent(activity, MainActivity::class.java)
        // Clearing the task leaves no screen from the former store.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Only BACK navigates; from the start flow the button is NONE.
        if (leftButton == AMSTitleBar.LeftButtonType.BACK) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
