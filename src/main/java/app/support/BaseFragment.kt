/*
 * Base class for screens that builds a view binding and a view model from the subclass's factory
 * methods, and sends navigation and back-press handling through whichever host activity it sits
 * in. onCreate registers the back-press callback and opens the database and network manager.
 * onCreateView then creates the binding and the view model, so both can be used only from that
 * point on. The back-press callback is added on resume and when the screen is shown, and removed
 * on pause, hide and destroy. In HomeActivity, a shared NetworkViewModel drives the showContent
 * and showNoInternet hooks, and the other open methods are hooks with empty defaults.
 */
package app.support

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.NetworkManager
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.ui.activities.AuthActivity
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.OnSubFragmentVisibleListener
import home.CartFragment
import home.ChatScreenFragment
import home.DefaultDataFragment
import io.sentry.android.core.SentryLogcatAdapter
import repository.BaseRepository
import theme.NetworkUtils
import theme.ThemeColors

@StabilityInferred(parameters = 0)
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment(),
    OnSubFragmentVisibleListener {

    /**
     * Set in onCreateView, as is binding; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
    /**
     * Set in onCreate together with networkManager, so both are ready before onCreateView runs.
     */
    lateinit var database: AppDatabase
    lateinit var networkManager: NetworkManager
    /**
     * Created in onCreate, then added to or removed from the activity's back-press dispatcher as
     * the fragment resumes, pauses, hides and shows.
     */
    var backPressCallback: BackPressHandler? = null
    /** Network checking: on once the view is laid out in HomeActivity (see onViewCreated). */
    var isEnabled = false
    /**
     * Read-only view of isEnabled, which the network observer checks before calling the hooks.
     */
    val isNetworkCheckEnabled: Boolean get() = isEnabled
    lateinit var binding: B

    /**
     * Opens the given fragment in the host. HomeActivity and AuthActivity show it through their
     * own methods, with HomeActivity adding a back-stack entry, and MainActivity adds it to
     * fl_container in a transaction of its own. In any other host, or when this fragment is
     * detached, the fragment is not shown; exceptions are printed, not rethrown.
     */
    fun addChildFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).showFragment(
                        fragment,
                        addToBackStack = true
                    )
                } else if (requireActivity() is MainActivity) {
                    val activity = requireActivity() as MainActivity
                    val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                    // Uses add, not replace, so the current fragment stays underneath and comes
                    // back when the back-stack entry is popped.
                    val fragmentTransaction: FragmentTransaction =
                        fragmentManager.beginTransaction()
                            .add(app.fenteto.android.R.id.fl_container, fragment)
                    fragmentTransaction.addToBackStack(null)
                    // Committing after the state is saved throws IllegalStateException, so in that
                    // case the transaction is left uncommitted and the fragment is not added.
                    if (!fragmentManager.isStateSaved) {
                        fragmentTransaction.commit()
                    }
                } else if (requireActivity() is AuthActivity) {
                    val activity = requireActivity() as AuthActivity
                    activity.showFragment(fragment)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /** Builds the Retrofit services the subclasses hand to their repositories. */
    val remoteDataSource = RemoteDataSource()

    /** The binding of the current view, for helpers that work on this screen from outside. */
    fun requireBinding(): B = binding

    /** Same as [addChildFragment], under the names many screens use. */
    fun openFragment(fragment: Fragment) = addChildFragment(fragment)

    fun navigateTo(fragment: Fragment) = addChildFragment(fragment)

    /**
     * The class passed to ViewModelProvider; it must match VM, because the result is stored in
     * viewModel.
     */
    abstract fun getViewModelClass(): Class<VM>
    /**
     * Called on every onCreateView, and its result goes into the view model factory.
     */
    abstract fun createUiState(): R
    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): B

    abstract fun provideApplication(): Application

    /**
     * Hides the bottom navigation only when this fragment is added and the given context is
     * HomeActivity; otherwise it does nothing.
     */
    fun attachToHome(context: Context?) {
        if (isAdded && context is HomeActivity) (context).hideBottomNav()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher runs it only while
        // the fragment is started and drops it when the fragment is destroyed.
        backPressCallback = BackPressHandler(this, 0)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback!!)
        database = AppDatabase.getDatabase(requireContext())
        networkManager = NetworkManager(requireContext())
    }

    /**
     * Final, so every subclass gets its binding and view model here; subclasses shape the view
     * through createBinding.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        val factory = RepositoryViewModelFactory(createUiState(), provideApplication())
        // ViewModelProvider returns the view model already kept for this fragment when one exists,
        // so after the view is recreated the factory is not asked again and the state held there
        // survives.
        viewModel = ViewModelProvider(this, factory)[getViewModelClass()]
        return binding.root
    }

    final override fun onDestroy() {
        super.onDestroy()
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> DESTROYED")
        backPressCallback?.remove()
    }

    override fun onDetach() {
        super.onDetach()
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> DETACHED")
    }

    /**
     * Hidden fragments stay started, so hiding removes the back-press callback and showing adds it
     * again; without this a hidden screen would still take back presses.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            backPressCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(
                    this,
                    it
                )
            }
        } else backPressCallback?.remove()
    }

    override fun onPause() {
        super.onPause()
        // Cleared here and set to the class name in onResume, so it names a screen only while that
        // screen is resumed.
        NetworkUtils.currentScreen = ""
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> PAUSED")
        backPressCallback?.remove()

    }

    override fun onResume() {
        super.onResume()
        NetworkUtils.currentScreen = this.javaClass.name
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> RESUMED")
        if (isAdded) {
            backPressCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(
                    this,
                    it
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> STARTED")
    }

    override fun onStop() {
        super.onStop()
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> STOPPED")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SentryLogcatAdapter.e("BaseFragment", "${javaClass.name} -> VIEW CREATED")
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                val networkViewModel =
                    ViewModelProvider(requireActivity())[NetworkViewModel::class.java]
                // Each non-null value updates ThemeColors.isOffline, even before isEnabled turns
                // on. The observer ends with the view's lifecycle, so it is added again for each
                // new view.
                networkViewModel.networkConnection?.observe(getViewLifecycleOwner()) { isConnected ->
                    if (isConnected != null) ThemeColors.isOffline = !isConnected
                    // Changes after the first layout reach the screen (the value at observe does
                    // not, as isEnabled is still false then).
                    if (isConnected != null && isAdded && isNetworkCheckEnabled) {
                        if (isConnected) onNetworkAvailable() else onNetworkUnavailable()
                    }
                }
                view.post { isEnabled = true }
            }
        }
    }

    /**
     * Calls requireActivity without an isAdded check, so it must run only while attached. In
     * HomeActivity, ChatScreenFragment hides the bottom navigation and every other screen shows
     * it; CartFragment also refreshes the home screen before onPageShown runs.
     */
    override fun onVisibleAgain() {
        Log.d(this.javaClass.name, "Visible-------------------------------")
        if (this is ChatScreenFragment) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setBottomNavVisibility(View.GONE)
            }
        } else if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).setBottomNavVisibility(
                View.VISIBLE
            )
        }

        if (this is CartFragment) {
            if (requireActivity() is HomeActivity) {
                val activity = requireActivity() as HomeActivity
                activity.refreshHomeScreen()
            }
        }
        onPageShown()
    }

    open fun onRefresh() {
    }

    /** Shows the screen's content; also when the network comes back (HomeActivity hosts). */
    open fun showContent() {
    }

    /** Shows the screen's no-internet state; also when the network goes away. */
    open fun showNoInternet() {
    }

    /**
     * In this class it is called only from the network observer, once isNetworkCheckEnabled is
     * true and the fragment is added.
     */
    fun onNetworkAvailable() = showContent()

    fun onNetworkUnavailable() = showNoInternet()

    /** The screen is on show again after the one over it was closed (from onVisibleAgain). */
    open fun onPageShown() {
    }

    /** The host closes this screen (HomeActivity.closeFragment). */
    open fun onScreenExit() {
    }

    open fun onReset() {
    }

    /**
     * With no arguments, no fromBottom key, or fromBottom false, the screen is shown on the home
     * screen. With fromBottom true the host closes instead: HomeActivity through finishToHome, any
     * other host by a cast to MainActivity and finishAffinity. An exception that reaches the outer
     * catch also skips onPostArguments.
     */
    open fun openFromArguments() {
        val arguments = getArguments()
        try {
            if (arguments != null && arguments.containsKey("fromBottom")) {
                // getBoolean gives false if the value under the key is not a Boolean.
                val fromBottom = arguments.getBoolean("fromBottom")
                if (isAdded) {
                    if (!fromBottom) showOnHome()
                    else {
                        try {
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).finishToHome()
                            } else {
                                (requireActivity() as MainActivity).finishAffinity()
                            }
                        } catch (e: Exception) {
                            (requireActivity() as MainActivity).finishAffinity()
                        }
                    }
                }
            } else {
                showOnHome()
            }
            // Runs after either branch, even when the fragment is not added and nothing was shown.
            onPostArguments()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onPostArguments() {
    }

    fun showOnHome() {
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).showOnHomeScreen(this)
            }
        }
    }

    // Without a network connection, opens the default data screen (unless offline mode is on) and returns false
    fun ensureLoggedIn(context: Context?, fragment: BaseFragment<*, *, *>): Boolean {
        // Recorded before the check, so it is stored whether the method returns true or false.
        ApiData.getInstance().setLastUsedFragment(fragment)

        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The redirect happens only in HomeActivity with offline mode off and APPETIZE_BUILD
            // false. In every other case without network, the method still returns false and
            // leaves the screen as it is.
            if (
                requireActivity() is HomeActivity &&
                !ThemeColors.offlineModeEnabled &&
                !API.APPETIZE_BUILD
            ) {
                (requireActivity() as HomeActivity).showFragment(
                    DefaultDataFragment(),
                    true
                )
                (requireActivity() as HomeActivity).hideBottomNav()
            }
            return false
        }
        return true
    }

    /**
     * ensureLoggedIn runs first in every case, so its side effects happen even when offline mode
     * grants access. For example, with no network and offlineModeEnabled true, ensureLoggedIn
     * records the fragment, skips the redirect and returns false, and this method returns true.
     */
    fun isAccessGranted(context: Context?, fragment: BaseFragment<*, *, *>): Boolean =
        ensureLoggedIn(context, fragment) || ThemeColors.offlineModeEnabled

    fun refreshHome(context: Context?) {
        if (isAdded && context is HomeActivity) {
            (context).refreshHomeScreen()
        }
    }

    fun handleLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) =
        setTitleBarLeftButton(leftButton, fragment)

    /**
     * The activity is cast to HomeActivity; in any other host the ClassCastException is caught and
     * printed, so the call does nothing.
     */
    fun setTitleBarLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            if (isAdded) {
                val activity = requireActivity() as HomeActivity
                activity.setLeftButton(leftButton, fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
