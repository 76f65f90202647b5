package app.fenteto.android.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.base.BaseActivity
import app.fenteto.android.databinding.ActivityHomeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.defaultData.DefaultData
import app.support.BackPressHandler
import app.support.BaseFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.viewFragment.OnSubFragmentVisibleListener
import home.CategoryFragment
import home.DefaultDataFragment
import home.HomeFragment
import home.MenuFragment
import home.ProductCategoryFragment
import home.ProfileFragmentCompose
import theme.CartNavigator
import theme.ThemeColors
import java.lang.ref.WeakReference

/**
 * The store: every in-app screen is a fragment in one container (fl_home_container), shown or
 * hidden as a stack. Each bottom-bar tab has a root screen (Home = [HomeFragment]); screens opened
 * from there are stacked over it until they are closed or another tab is chosen. Around the
 * container: a status-bar header (the "top bar"), the bottom bar with the cart badge, the side
 * menu drawer ([MenuFragment]) and, in a demo build, the all-apps button.
 */
class HomeActivity : BaseActivity() {

    lateinit var mBinding: ActivityHomeBinding

    /** The offline/error screen while it is shown here; it registers itself. */
    var defaultDataFragment: DefaultDataFragment? = null

    var defaultData: DefaultData? = null

    /** Screens opened over the current tab's root, oldest first. */
    private val stack = ArrayList<Fragment>()
    private val tabRoots = arrayOfNulls<Fragment>(TAB_COUNT)
    private var currentTab = -1
    private var sideMenu: Fragment? = null

    private val selectedTab = mutableIntStateOf(0)
    private val cartCount = mutableIntStateOf(0)
    private val badgeScale = mutableFloatStateOf(1f)
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The activity's own back step, under the screens' handlers: closes the drawer, the top
        // screen, or returns to the Home tab before leaving.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 1))
        setupViews()
        setupData()
    }

    override fun setupViews() {
        defaultData = ApiData.getInstance().getDefaultData(this)
        // The theme is normally in place from the splash; after a process restart it is rebuilt
        // from the stored data.
        if (ThemeColors.getDefaultData() == null) ThemeColors.applyTheme(defaultData, this)

        ViewCompat.setOnApplyWindowInsetsListener(mBinding.drawerLayout) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            mBinding.header.layoutParams = mBinding.header.layoutParams.apply { height = bars.top }
            mBinding.bottomNav.setPadding(bars.left, 0, bars.right, bars.bottom)
            insets
        }
        mBinding.header.setBackgroundColor(
            AMSColorUtils.getFirstColor(ThemeColors.getHeaderBackgroundColor(), Color.WHITE)
        )
        updateStatusBar(true)

        mBinding.bottomBorder.setBackgroundColor(parseColor(ThemeColors.getBottomMenuBorderColor(), Color.LTGRAY))
        mBinding.bottomBorder.alpha = ThemeColors.getBottomMenuBorderAlpha()
        mBinding.cvBottomBar.setContent { BottomBar() }

        // The drawer opens from the title bars' MENU button only (openSideMenu).
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        updateAllAppsVisibility(mBinding.imgAllApps)
        mBinding.imgAllApps.setOnClickListener { checkLoginAndNavigate() }
    }

    override fun setupData() {
        // Fragments restored by the system after a recreation are dropped: the tabs start anew.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.forEach { transaction.remove(it) }
            transaction.commitNow()
        }
        selectTab(0)
        refreshCartBadge()
    }

    // ---- The screen stack ----

    private fun topFragment(): Fragment? = stack.lastOrNull() ?: tabRoots.getOrNull(currentTab)

    private fun commit(transaction: FragmentTransaction) {
        if (supportFragmentManager.isStateSaved) transaction.commitAllowingStateLoss()
        else transaction.commit()
    }

    /**
     * Shows [fragment] over the screen on show. With [addToBackStack] false it takes the place of
     * the top stacked screen instead (a tab root stays). A screen already in the stack moves to
     * the top.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        val current = topFragment()
        if (current != null && current !== fragment) {
            if (!addToBackStack && stack.lastOrNull() === current) {
                stack.remove(current)
                transaction.remove(current)
            } else {
                transaction.hide(current)
            }
        }
        if (stack.remove(fragment) || fragment.isAdded) transaction.show(fragment)
        else transaction.add(R.id.fl_home_container, fragment)
        stack.add(fragment)
        commit(transaction)
        closeSideMenu()
    }

    fun addFragment(fragment: Fragment, addToBackStack: Boolean) = showFragment(fragment, addToBackStack)

    /**
     * Closes [fragment] and shows the screen under it again. A tab root is not closed: back from
     * it returns to the Home tab or leaves ([finishToHome]); back from the side menu closes the
     * drawer.
     */
    fun closeFragment(fragment: Fragment) {
        if (fragment === sideMenu) {
            if (isMenuOpen()) closeSideMenu() else handleBack()
            return
        }
        if (!stack.contains(fragment)) {
            if (tabRoots.contains(fragment)) finishToHome()
            else if (fragment.isAdded) commit(supportFragmentManager.beginTransaction().remove(fragment))
            return
        }
        (fragment as? BaseFragment<*, *, *>)?.let { if (it.isAdded) it.onScreenExit() }
        val wasTop = stack.last() === fragment
        stack.remove(fragment)
        val transaction = supportFragmentManager.beginTransaction().remove(fragment)
        val next = topFragment()
        if (wasTop && next != null) transaction.show(next)
        commit(transaction)
        if (fragment === defaultDataFragment) defaultDataFragment = null
        if (wasTop && next is OnSubFragmentVisibleListener) {
            // After the transaction, so the screen is shown when it hears of it.
            handler.post { if (next.isAdded) next.onVisibleAgain() }
        }
    }

    fun removeFragment(fragment: Fragment) = closeFragment(fragment)

    fun popFragment(fragment: Fragment) = closeFragment(fragment)

    /** Back from a screen that was opened over another: it closes (BaseFragment.showOnHome). */
    fun showOnHomeScreen(fragment: Fragment) = closeFragment(fragment)

    /** An edited address is saved: the editor closes, back to the checkout step under it. */
    fun addAnimationBlock(fragment: Fragment) = closeFragment(fragment)

    /** Back from a tab's root: to the Home tab, or out of the app from there. */
    fun finishToHome() {
        if (currentTab != 0) selectTab(0) else finishAffinity()
    }

    /** The activity's back step (BackPressHandler 1). */
    fun handleBack() {
        val top = stack.lastOrNull()
        when {
            isMenuOpen() -> closeSideMenu()
            top != null -> closeFragment(top)
            else -> finishToHome()
        }
    }

    /**
     * Shows tab [index]'s root, creating it the first time; the screens stacked over the previous
     * tab are closed. The cart tab opens the cart over the screen on show.
     */
    fun selectTab(index: Int) {
        if (index == TAB_CART) {
            openCart()
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        stack.forEach { transaction.remove(it) }
        stack.clear()
        val previous = tabRoots.getOrNull(currentTab)
        var root = tabRoots[index]
        val shownAgain = root
        if (previous != null && previous !== root) transaction.hide(previous)
        if (root == null) {
            root = createTabRoot(index)
            tabRoots[index] = root
            transaction.add(R.id.fl_home_container, root)
        } else {
            transaction.show(root)
        }
        currentTab = index
        selectedTab.intValue = index
        commit(transaction)
        refreshCartBadge()
        if (shownAgain is OnSubFragmentVisibleListener) {
            // As closeFragment does: an existing root is told that it is on show again.
            handler.post { if (shownAgain.isAdded) shownAgain.onVisibleAgain() }
        }
        setBottomNavVisibility(View.VISIBLE)
        closeSideMenu()
    }

    private fun createTabRoot(index: Int): Fragment {
        val arguments = Bundle()
        arguments.putBoolean("fromBottom", true)
        val fragment = when (index) {
            TAB_SHOP -> {
                arguments.putString(
                    "category_url",
                    defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                )
                arguments.putString("category_title", getString(R.string.k_tab_shop))
                ProductCategoryFragment()
            }
            TAB_BLOG -> {
                arguments.putString("postTitle", getString(R.string.k_tab_blog))
                CategoryFragment()
            }
            TAB_ACCOUNT -> {
                arguments.putString("postTitle", getString(R.string.k_tab_account))
                ProfileFragmentCompose()
            }
            else -> HomeFragment()
        }
        fragment.arguments = arguments
        return fragment
    }

    private fun openCart() {
        val host = topFragment() ?: return
        CartNavigator.openCart(host, defaultData, ApiData.getInstance().getSettingsData(this))
    }

    /** Pops nothing: closes the drawer and the keyboard before a screen opens another. */
    fun resetNavigation() {
        closeSideMenu()
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun prepareForNavigation() = resetNavigation()

    // ---- Bars ----

    fun setBottomNavVisibility(visibility: Int) {
        mBinding.bottomNav.visibility = visibility
    }

    fun hideBottomNav() = setBottomNavVisibility(View.GONE)

    fun hideBottomBar() = setBottomNavVisibility(View.GONE)

    fun showBottomBar() = setBottomNavVisibility(View.VISIBLE)

    /** The top bar: the header behind the status bar, in the theme's header colour. */
    fun setHeaderVisibility(visibility: Int) {
        mBinding.header.visibility = visibility
    }

    fun hideTopBar() = setHeaderVisibility(View.GONE)

    fun showTopBar() = setHeaderVisibility(View.VISIBLE)

    /**
     * Shows or hides the header; the status bar icons are dark over a light header or, without
     * the header, over the light screen (light in dark mode).
     */
    fun updateStatusBar(showHeader: Boolean) {
        setHeaderVisibility(if (showHeader) View.VISIBLE else View.GONE)
        val background = if (showHeader) {
            AMSColorUtils.getFirstColor(ThemeColors.getHeaderBackgroundColor(), Color.WHITE)
        } else if (ThemeColors.isDarkMode()) Color.BLACK else Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            isLight(background)
    }

    fun resetStatusBar() = updateStatusBar(true)

    /** A full-screen screen (the gallery) is shown: no bars. */
    fun onChildFragmentShown() {
        hideTopBar()
        hideBottomNav()
    }

    fun onGalleryClosed() {
        showTopBar()
        showBottomBar()
    }

    /** The rewards screen hides the bottom bar while it is in the foreground. */
    fun onFragmentResumed() = hideBottomNav()

    fun onFragmentStopped() = showBottomBar()

    /** A short loading bar at the top, while a screen starts a refresh of its own. */
    fun showLoading() {
        mBinding.pbLoading.visibility = View.VISIBLE
        handler.removeCallbacks(hideLoading)
        handler.postDelayed(hideLoading, 1500L)
    }

    private val hideLoading = Runnable { mBinding.pbLoading.visibility = View.GONE }

    // ---- Title bars and the side menu ----

    /** The side menu is on when the store has menus (or side-menu settings) in its data. */
    fun isMenuEnabled(): Boolean =
        defaultData?.api_version_info?.api_ams_wc_get_menus?.apiUrl != null ||
            defaultData?.theme?.app_settings?.app_side_menu != null

    fun hasSideMenu() = isMenuEnabled()

    fun isSideMenuEnabled() = isMenuEnabled()

    fun isDrawerMenuEnabled() = isMenuEnabled()

    fun isMenuVisible() = isMenuEnabled()

    private fun isMenuOpen() = mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)

    /** Opens the drawer; the side menu screen is created the first time. */
    fun openSideMenu() {
        if (!isMenuEnabled()) return
        if (sideMenu == null) {
            val menu = MenuFragment()
            sideMenu = menu
            commit(supportFragmentManager.beginTransaction().replace(R.id.fl_side_menu, menu))
        }
        mBinding.drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeSideMenu() {
        if (isMenuOpen()) mBinding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /** A title bar's left button on [fragment]: MENU opens the drawer, BACK goes back. */
    fun setLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        when (leftButton) {
            AMSTitleBar.LeftButtonType.MENU -> openSideMenu()
            AMSTitleBar.LeftButtonType.BACK -> onBackPressedDispatcher.onBackPressed()
            AMSTitleBar.LeftButtonType.NONE -> Unit
        }
    }

    fun setTitleBarLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) =
        setLeftButton(leftButton, fragment)

    fun handleLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) =
        setLeftButton(leftButton, fragment)

    // ---- Cart badge and refreshes ----

    /** The cart tab's badge: the number of lines in the local cart. */
    fun refreshCartBadge() {
        cartCount.intValue = ApiData.getInstance().getCartProducts(this).size
    }

    fun updateCartBadge() = refreshCartBadge()

    fun updateCartCount() = refreshCartBadge()

    fun refreshCart() = refreshCartBadge()

    /** The badge after an add to cart: updated, with a short pulse. */
    fun runCartEnlargeAnim() {
        refreshCartBadge()
        badgeScale.floatValue = 1.4f
        handler.postDelayed({ badgeScale.floatValue = 1f }, 200L)
    }

    /** Back on home from the cart: the badge and the home tab are refreshed. */
    fun refreshHomeScreen() {
        refreshCartBadge()
        (tabRoots[TAB_HOME] as? BaseFragment<*, *, *>)?.let { if (it.isAdded) it.onRefresh() }
    }

    /** A screen's refresh button: the stored store data is read again, with the badge. */
    fun reloadData() {
        defaultData = ApiData.getInstance().getDefaultData(this)
        refreshCartBadge()
    }

    fun refreshOfflineData() = reloadData()

    // ---- Network ----

    /** The network is back under the offline screen: it closes and the screen under it reloads. */
    fun handleNetworkListener(listener: DefaultDataFragment) {
        closeFragment(listener)
        handler.post { (topFragment() as? BaseFragment<*, *, *>)?.let { if (it.isAdded) it.onRefresh() } }
    }

    override fun onNetworkReconnected() {
        defaultDataFragment?.let { if (it.isAdded) handleNetworkListener(it) }
    }

    // ---- Purchases ----

    /**
     * Starts the store's purchase of [productDetails] for [fragment] (the purchase comes back to
     * it through BaseApplication's purchase listener). Where the store cannot sell (no Play Store,
     * no connection) nothing is bought and [onResult] gets false.
     */
    fun launchBillingFlow(fragment: Fragment, productDetails: ProductDetails, onResult: (Boolean) -> Unit) {
        val application = application as BaseApplication
        val billingClient = application.billingClient
        if (!billingClient.isReady) {
            Log.d(TAG, "Billing is not available: no purchase of ${productDetails.productId}")
            onResult(false)
            return
        }
        application.weakApplicationRef = WeakReference(fragment)
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let {
            productParams.setOfferToken(it)
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams.build()))
            .build()
        val result = billingClient.launchBillingFlow(this, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "Billing flow not started: ${result.responseCode} ${result.debugMessage}")
            onResult(false)
        }
    }

    /** The sign-up's answer: the new account ([plans]) or the reason it was refused ([message]). */
    fun subscriptionPopup(plans: List<Any>, message: String) {
        val text = if (message.isNotEmpty()) message
        else getString(if (plans.isNotEmpty()) R.string.k_account_created else R.string.something_went_wrong)
        AlertDialog.Builder(this)
            .setTitle(R.string.k_sign_up_title)
            .setMessage(text)
            .setPositiveButton(R.string.k_ok, null)
            .show()
    }

    // ---- Bottom bar ----

    @Composable
    private fun BottomBar() {
        val background = AMSComposeViewUtils.getComposeBackgroundColor(ThemeColors.getBottomMenuBackgroundColor())
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (index in 0 until TAB_COUNT) {
                Tab(index, Modifier.weight(1f))
            }
        }
    }

    @Composable
    private fun Tab(index: Int, modifier: Modifier) {
        val selected = selectedTab.intValue == index
        val iconColor = androidx.compose.ui.graphics.Color(
            parseColor(
                if (selected) ThemeColors.getBottomMenuSelectedIconColor() else ThemeColors.getBottomMenuIconColor(),
                Color.DKGRAY
            )
        )
        val textColor = androidx.compose.ui.graphics.Color(
            parseColor(
                if (selected) ThemeColors.getBottomMenuSelectedTextColor() else ThemeColors.getBottomMenuTextColor(),
                Color.DKGRAY
            )
        )
        val (icon, label) = when (index) {
            TAB_SHOP -> R.drawable.k_ic_tab_shop to R.string.k_tab_shop
            TAB_BLOG -> R.drawable.k_ic_tab_blog to R.string.k_tab_blog
            TAB_CART -> R.drawable.ams_ic_cart to R.string.k_tab_cart
            TAB_ACCOUNT -> R.drawable.ams_ic_profile to R.string.k_tab_account
            else -> R.drawable.k_ic_tab_home to R.string.k_tab_home
        }
        Column(
            modifier = modifier.clickable { selectTab(index) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = stringResource(label),
                    tint = iconColor,
                    modifier = Modifier.size(24.dp)
                )
                if (index == TAB_CART && cartCount.intValue > 0) {
                    val scale by animateFloatAsState(badgeScale.floatValue, label = "badge")
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 10.dp, y = (-6).dp)
                            .scale(scale)
                            .background(iconColor, CircleShape)
                            .padding(horizontal = 5.dp, vertical = 1.dp)
                    ) {
                        Text(
                            text = cartCount.intValue.toString(),
                            color = androidx.compose.ui.graphics.Color(if (isLight(iconColor.toArgb())) Color.BLACK else Color.WHITE),
                            fontSize = 10.sp
                        )
                    }
                }
            }
            Text(text = stringResource(label), color = textColor, fontSize = 11.sp)
        }
    }

    private fun parseColor(hex: String?, fallback: Int): Int = try {
        Color.parseColor(hex?.trim())
    } catch (e: Exception) {
        fallback
    }

    private fun isLight(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) > 160

    companion object {
        private const val TAG = "HomeActivity"
        const val TAB_HOME = 0
        const val TAB_SHOP = 1
        const val TAB_BLOG = 2
        const val TAB_CART = 3
        const val TAB_ACCOUNT = 4
        const val TAB_COUNT = 5
    }
}
