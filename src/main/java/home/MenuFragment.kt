package home

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.room.e
import androidx.room.support.MultiCaseLambda
import app.fenteto.android.databinding.FragmentMenuBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.customMenu.CustomMenuItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.defaultData.Menu
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.MenuViewModel
import app.network.requests.MenuRepository
import app.support.BaseFragment
import com.google.gson.Gson
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSComposeMenuValue
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenuListener
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import java.util.Locale

/**
 * The side menu of the home screen's drawer: a "Home" entry, then the store's primary menu, then
 * its secondary menu and the theme's social links. Entries with children unfold; the others open
 * what they point to (a product or blog category, a page, a post, a product, a custom post type's
 * posts or a taxonomy's terms, or a web address) and close the drawer.
 */
class MenuFragment : BaseFragment<MenuViewModel, FragmentMenuBinding, MenuRepository>(),
    AMSSideMenuListener {

    /** The lists the slider menu shows: the default entries plus the primary menu, and the secondary menu. */
    val amsComposeMenuValue = AMSComposeMenuValue()

    /** The older side menu (with its sub-menu panel), filled by [updateMenu]'s callers. */
    var sideMenu: AMSSideMenuView? = null

    /** The slider menu, the one shown. */
    var sliderMenu: AMSNewSliderMenu? = null

    /**
     * Set in onViewCreated. loadMenus and the menu callbacks need it, so they must not run
     * earlier.
     */
    private lateinit var defaultData: DefaultData
    /**
     * The drawer that already has a listener. It keeps onResume from adding one on every resume.
     */
    private var watchedDrawer: DrawerLayout? = null

    override fun getViewModelClass(): Class<MenuViewModel> = MenuViewModel::class.java

    override fun createUiState(): MenuRepository =
        MenuRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMenuBinding =
        FragmentMenuBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything below reads defaultData, so it is set first.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        sideMenu = binding.amsSideMenu
        sliderMenu = binding.amsNewSideMenu
        binding.amsSideMenu.setSubMenuView(binding.amsSideSubMenu)
        binding.amsSideMenu.setListener(this)
        binding.amsNewSideMenu.setListener(this)
        // The older side menu and its sub-menu panel start hidden. updateMenu swaps them in for
        // the slider menu.
        binding.amsSideMenu.visibility = View.GONE
        binding.amsSideSubMenu.visibility = View.GONE

        // The default entries show at once; each menu answer then fills its list (the primary one
        // after the default entries) and shows both again.
        val menu = defaultData.theme?.app_settings?.app_side_menu ?: Menu()
        // The primary list holds Home and the social links already, so applyMenu won't add the
        // links a second time.
        amsComposeMenuValue.primaryList = defaultItems(menu)
        applyMenu(menu)
        // Each answer gets a new default list, so Home and the social links don't pile up across
        // answers.
        viewModel.listLiveData.observe(viewLifecycleOwner) { MultiCaseLambda(this, defaultItems(menu), 7, menu)(it) }
        // SECONDARY_MENU picks the branch of e that applies the secondary menu.
        viewModel.refreshLiveData.observe(viewLifecycleOwner) { e(this, SECONDARY_MENU)(it) }
        loadMenus()
    }

    override fun onResume() {
        super.onResume()
        // In the drawer this screen stays resumed under every other one: it takes the back
        // press only while the drawer is open.
        backPressCallback?.isEnabled = isDrawerOpen()
        val drawer = drawer()
        // The same drawer keeps its single listener across resumes. Only a different drawer gets a
        // new one.
        if (drawer != null && drawer !== watchedDrawer) {
            watchedDrawer = drawer
            drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerOpened(drawerView: View) {
                    backPressCallback?.isEnabled = true
                }

                override fun onDrawerClosed(drawerView: View) {
                    backPressCallback?.isEnabled = false
                }
            })
        }
    }

    /** Asks the store for its primary and secondary menus, in the app's language. */
    fun loadMenus() {
        val url = defaultData.api_version_info?.api_ams_wc_get_menus?.apiUrl
        // Without a menu address, only Home and the social links stay, and no progress bar shows.
        if (url.isNullOrEmpty()) return
        binding.progressBar.visibility = View.VISIBLE
        // Only the language code is sent: "en" for English (United States).
        val locale = Locale.getDefault().language
        // Both menus share one base address, told apart by the /primary and /secondary suffix.
        viewModel.getPrimaryMenu("$url/primary", locale)
        viewModel.getSecondaryMenu("$url/secondary", locale)
    }

    /** Shows the slider menu's lists; the theme's social links ([menu]) close the primary one. */
    fun applyMenu(menu: Menu) {
        val primary = amsComposeMenuValue.primaryList
        // Social links are added only when none are there, so calling this again doesn't double
        // them.
        if (primary.none { it.itemType == TYPE_SOCIAL }) primary.addAll(socialItems(menu))
        sliderMenu?.setLists(primary, amsComposeMenuValue.secondaryList)
        sliderMenu?.visibility = View.VISIBLE
    }

    /** Shows the older side menu, filled with createMenuItems, in place of the slider menu. */
    fun updateMenu() {
        sliderMenu?.visibility = View.GONE
        sideMenu?.visibility = View.VISIBLE
    }

    override fun onSideMenuItemClick(item: AMSSideMenuItem) {
        // The drawer closes for every entry, even one that matches no branch below.
        closeDrawer()
        val name = item.itemName ?: ""
        val id = item.itemObjectId ?: ""
        // Branches are tried in order. Home and social go by type first, then the object kinds,
        // and a web address catches what is left. A "product" with a non-numeric id falls through
        // to the later checks.
        when {
            // Only under HomeActivity. Elsewhere the Home entry just closes the drawer.
            item.itemType == TYPE_HOME -> (activity as? HomeActivity)?.selectTab(0)
            item.itemType == TYPE_SOCIAL -> openExternal(item.itemUrl)
            // product_cat is a product category and category a blog category; PairCallback's
            // second argument tells them apart.
            item.itemObject == "product_cat" -> PairCallback(this, 0)(id, name)
            item.itemObject == "category" -> PairCallback(this, 1)(id, name)
            item.itemObject == "page" -> addChildFragment(DetailsFragment().withArguments {
                putString("pageId", id)
                putString("pageTitle", name)
            })
            item.itemObject == "post" -> addChildFragment(DetailsFragment().withArguments {
                putString("postId", id)
                putString("postTitle", name)
                putBoolean("fromPost", true)
            })
            item.itemObject == "product" && id.toLongOrNull() != null -> addChildFragment(ProductDetailsFragment().withArguments {
                putLong("product_id", id.toLong())
            })
            item.itemType == "post_type_archive" || item.itemType == "taxonomy" -> addChildFragment(PageListFragment2().withArguments {
                putString("item_type", item.itemType)
                putString("rest_base", item.itemObject)
                putString("id", id)
                putString("post_type", item.postType)
                putString("customTitle", name)
                // The name goes under both title keys.
                putString("postTitle", name)
                putBoolean("custom_api", true)
            })
            !item.itemUrl.isNullOrEmpty() -> addChildFragment(WebViewFragment().withArguments {
                putString("url", item.itemUrl)
                putString("postTitle", name)
            })
        }
    }

    /** Back closes the open drawer; otherwise the press goes on to the screen under it. */
    override fun openFromArguments() {
        // An open drawer takes the press and only closes.
        if (isDrawerOpen()) {
            closeDrawer()
            return
        }
        // Disabling first sends the re-dispatched press past this screen's callback to the one
        // under it; left enabled, it would come back here.
        backPressCallback?.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun drawer(): DrawerLayout? {
        var parent = view?.parent
        // Walks up the view parents to the nearest DrawerLayout. It gives null with no view or no
        // drawer above it.
        while (parent != null && parent !is DrawerLayout) parent = parent.parent
        return parent as? DrawerLayout
    }

    private fun isDrawerOpen(): Boolean {
        val drawer = drawer() ?: return false
        // A drawer open on either side counts.
        return drawer.isDrawerOpen(GravityCompat.START) || drawer.isDrawerOpen(GravityCompat.END)
    }

    private fun closeDrawer() {
        drawer()?.closeDrawers()
        // Disabled at once, without waiting for onDrawerClosed at the end of the close.
        backPressCallback?.isEnabled = false
    }

    private fun openExternal(url: String?) {
        if (url.isNullOrEmpty()) return
        // With no app to open the address, startActivity throws. The error is caught and the tap
        // does nothing more.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun Fragment.withArguments(fill: Bundle.() -> Unit): Fragment {
        // Replaces any arguments the fragment had.
        arguments = Bundle().apply(fill)
        return this
    }

    /**
     * The entries of the primary list before the store's menu comes: "Home" (first) and the
     * theme's social links (last, whatever the store's menu holds).
     */
    private fun defaultItems(menu: Menu): ArrayList<AMSSideMenuItem> {
        val list = arrayListOf(
            AMSSideMenuItem().apply {
                itemName = getString(app.fenteto.android.R.string.menu_home)
                // Position -1, below any index toSubMenuItems gives.
                itemPosition = "-1"
                itemStatus = 1
                itemType = TYPE_HOME
            }
        )
        list.addAll(socialItems(menu))
        return list
    }

    /** The theme's shown social links, in their own order, placed after every menu entry. */
    private fun socialItems(menu: Menu): List<AMSSideMenuItem> =
        (menu.social_menu ?: emptyList())
            .filter { it.item_status == 1 && !it.item_url.isNullOrEmpty() }
            .sortedBy { it.item_position ?: Int.MAX_VALUE }
            .mapIndexed { index, social ->
                AMSSideMenuItem().apply {
                    itemName = social.item_name
                    // Links start at 10000, so the third gets "10002", far above the menu indexes.
                    itemPosition = (SOCIAL_POSITION + index).toString()
                    itemStatus = 1
                    itemType = TYPE_SOCIAL
                    itemUrl = social.item_url
                }
            }

    companion object {
        /** The kind of [androidx.room.e] that applies the secondary menu (its fallback branch). */
        private const val SECONDARY_MENU = 99
        private const val TYPE_HOME = "home"
        private const val TYPE_SOCIAL = "social"
        private const val SOCIAL_POSITION = 10000

        /**
         * The children of a menu entry as side-menu entries, nested as deep as they go. Children
         * come as menu items from the network and as Gson maps from the offline cache.
         */
        @JvmStatic
        fun toSubMenuItems(children: List<*>?): ArrayList<AMSSideMenuItem> {
            val list = ArrayList<AMSSideMenuItem>()
            // A missing child list gives an empty list, so leaf entries never hold null.
            if (children == null) return list
            val gson = Gson()
            for ((index, child) in children.withIndex()) {
                val item = when (child) {
                    // Null children are skipped but still counted, so [a, null, b] gives positions
                    // 0 and 2.
                    null -> continue
                    is CustomMenuItem -> child
                    else -> gson.fromJson(gson.toJsonTree(child), CustomMenuItem::class.java)
                }
                list.add(AMSSideMenuItem().apply {
                    itemName = item.title
                    itemPosition = index.toString()
                    itemStatus = 1
                    itemType = item.type
                    itemUrl = item.url
                    postType = item.post_type
                    itemObject = item.`object`
                    itemObjectId = item.object_id
                    isCustomPro = false
                    // Recurses as deep as the children nest, with no depth limit.
                    sideMenuSubItemList = toSubMenuItems(item.children)
                })
            }
            return list
        }

        /**
         * Another name for toSubMenuItems.
         */
        @JvmStatic
        fun mapChildren(children: List<*>?): ArrayList<AMSSideMenuItem> = toSubMenuItems(children)

        /**
         * Another name for toSubMenuItems.
         */
        @JvmStatic
        fun toSideMenuSubItems(children: List<*>?): ArrayList<AMSSideMenuItem> = toSubMenuItems(children)
    }
}
