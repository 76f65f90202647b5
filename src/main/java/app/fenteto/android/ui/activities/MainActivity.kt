package app.fenteto.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.room.j_2
import app.fenteto.android.R
import app.fenteto.android.base.BaseActivity
import app.fenteto.android.databinding.ActivityMainBinding
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import composables.LoadingProgressCoroutine
import composables.StateFloatProvider
import composables.ViewPostRunnable
import home.DefaultDataFragment
import home.SplashFragment
import theme.ThemeColors

/**
 * The launcher. It hosts the splash ([SplashFragment]) and the screens the splash opens before the
 * store is entered (offline screen, consent, login, store choice) in fl_container, the overlay
 * that shows the language model download while the splash resolves the language ([composeView],
 * [downloadContent]) and, in a demo build with an admin session, the all-apps button ([allAps]).
 */
class MainActivity : BaseActivity() {

    lateinit var binding: ActivityMainBinding

    /** The language-download overlay; the splash shows and hides it (FragmentNavigator 1 and 2). */
    lateinit var composeView: ComposeView

    /** The demo's all-apps button. */
    lateinit var allAps: AMSFloatingView

    /** The offline/error screen while it is shown here; it registers itself. */
    var defaultDataFragment: DefaultDataFragment? = null

    /** The screen to reload when the network comes back: the offline screen. */
    val networkListener: DefaultDataFragment
        get() = defaultDataFragment!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView, and composeView and allAps are read from
        // it afterwards; touching either lateinit field before this point throws.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        composeView = binding.composeView
        allAps = binding.allAps
        // setupViews runs on every creation, recreation included, because listeners and visibility
        // are not restored with the view state.
        setupViews()
        // After a recreation the fragment manager restores the splash (or what it opened).
        if (savedInstanceState == null) setupData()
    }

    override fun setupViews() {
        // Edge to edge: the content keeps clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The padding is replaced on each inset pass, never added to, so repeated dispatches
            // do not accumulate. The insets are returned unconsumed.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
        // The button's visibility is decided once, at creation.
        updateAllAppsVisibility(allAps)
        // The click handler is bound here, so it is in place before the button can be shown.
        allAps.setOnClickListener { j_2(this, 8).invoke() }
    }

    override fun setupData() {
        // This uses add, not replace, because the container is empty on a first start.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, SplashFragment())
            .commit()
    }

    /** Prepares the overlay for new content: above the splash, disposed with this activity. */
    fun setupComposeView() {
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view detaches, so hiding the overlay keeps it alive.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Without this the overlay would draw under the fragments in fl_container.
        composeView.bringToFront()
    }

    /** The all-apps button: back to the demo's admin login and app list. */
    fun showAllApps() = checkLoginAndNavigate()

    /** Hides the download overlay and the all-apps button, so they do not cover the login screen. */
    fun hidePlayerScreen() {
        // Removing the children drops the shown content; GONE also frees its layout space.
        composeView.removeAllViews()
        composeView.visibility = View.GONE
        allAps.visibility = View.GONE
    }

    /** Status bar icons for the light (or, in dark mode, dark) screens shown here. */
    fun updateStatusBar() {
        // Light-bar appearance means dark icons for a light screen. In dark mode the icons turn
        // light.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            !ThemeColors.isDarkMode()
    }

    /**
     * The offline screen may be registered but not attached; posting runs the reload on the main
     * thread after the current frame.
     */
    override fun onNetworkReconnected() {
        // The offline screen reloads the store's data (ViewPostRunnable 0 calls its refresh).
        if (defaultDataFragment?.isAdded == true) binding.root.post(ViewPostRunnable(this, 0))
    }

    /**
     * The download overlay: a progress bar that advances towards 90 % while the language model
     * downloads ([LoadingProgressCoroutine]); [enabled] says the download is already done, so it
     * shows full. The splash hides the overlay when the download ends.
     */
    @Composable
    fun downloadContent(enabled: Boolean) {
        // enabled is read only on first composition; a later change of the argument does not reach
        // this state.
        val done = remember { mutableStateOf(enabled) }
        val progress = remember { mutableStateOf(0f) }
        val readProgress = remember { StateFloatProvider(progress, 1) }
        // This starts once each time the overlay enters composition and is cancelled when it
        // leaves.
        LaunchedEffect(Unit) {
            LoadingProgressCoroutine(50L, done, progress).run()
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor()),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.padding(32.dp)
            ) {
                Text(
                    text = stringResource(R.string.k_downloading_language),
                    color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Reading the state here makes each progress change recompose the bar. The value
                // is taken as a 0–1 fraction.
                LinearProgressIndicator(
                    progress = readProgress.invoke() as Float,
                    modifier = Modifier.width(220.dp)
                )
            }
        }
    }

    /**
     * initMarker is shared by every instance; it is only read.
     */
    companion object {
        /** Read by the Compose restart lambdas of this class (package composables); carries no state. */
        @JvmField
        var initMarker: Int = 0
    }
}
