/*
 * Bundles many unrelated one-argument callbacks into one function object, and kind picks which
 * when-branch runs. The three captured fields change meaning per branch and are cast on use, so
 * whoever builds an instance must pass the exact types that branch casts to, or invoke throws
 * ClassCastException. The single argument of invoke is likewise a database, flag, string, view,
 * resource or update info, depending on the branch. Apart from kind 0, which returns the delete
 * result, every branch returns Unit. The branches cover table deletes, language setup, billing
 * form labels, wishlist toggling, side-menu building, payment HTML, the profile name, splash
 * continuation and the in-app update check.
 */
package androidx.room.support

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.room.e
import androidx.sqlite.db.SupportSQLiteDatabase
import home.FormLabelStyleRunnable as d
import app.fenteto.android.R
import app.fenteto.android.dao.DispatchLambda as ResultLambda
import app.fenteto.android.databinding.FragmentMenuBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.customMenu.CustomMenu
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.defaultData.Menu
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.fenteto.android.ui.activities.AnimationActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import home.BillingFormHost
import home.HomeFragment
import home.LoginFragment
import home.MenuFragment
import home.PaymentWebViewClient
import home.ProductDetailsFragment
import home.ProfileFragmentCompose
import home.ProfileStateCallback
import home.SplashFragment
import home.FragmentNavigator as SplashRunnable
import home.DrawableVisibilityListener as WishlistIconCallback
import kotlin.jvm.internal.Ref

/**
 * Single-argument function whose behaviour is selected by [kind].
 */
class MultiCaseLambda(
    @JvmField val useLanguageName: Any?,
    @JvmField val selectedLanguageName: Any?,
    @JvmField val kind: Int,
    @JvmField val doAfterDownloading: Any?
) : (Any?) -> Any? {

    /**
     * Only reorders the arguments so kind comes first and the first value must be a String; it
     * forwards unchanged to the primary constructor.
     */
    constructor(
        kind: Int,
        useLanguageName: String,
        selectedLanguageName: Any?,
        doAfterDownloading: Any?
    ) : this(useLanguageName, selectedLanguageName, kind, doAfterDownloading)

    /**
     * The else branch catches every kind without its own case, including 1 and anything above 10,
     * so such kinds run the update check and cast the argument to AppUpdateInfo.
     */
    override fun invoke(db: Any?): Any? = when (kind) {
        // Kind 0 deletes the rows of a table that match a where clause and its arguments. (Kind 1
        // was a lambda of the generated post-list DAO; it stays inside the DAO.)
        0 -> (db as SupportSQLiteDatabase).delete(
            useLanguageName as String,
            selectedLanguageName as String,
            doAfterDownloading as Array<Any?>
        )

        // The argument is a Boolean. True fills the progress state to 1f and sets the ready flag
        // before telling the activity. False leaves both states alone and re-renders the content
        // with screenContent(false).
        2 -> {
            val activity = selectedLanguageName as AnimationActivity
            if (db as Boolean) {
                (doAfterDownloading as MutableState<Float>).value = 1f
                (useLanguageName as MutableState<Boolean>).value = true
                activity.onLanguageReady()
            } else {
                activity.cvMain.setContent {
                    activity.screenContent(false)
                }
            }
            Unit
        }

        // The argument is ignored. The whole block runs only while the activity reports no applied
        // language, so a repeat call after that is a no-op.
        3 -> {
            val activity = selectedLanguageName as AnimationActivity
            if (!activity.languageApplied) {
                var languageCode = activity.currentLanguageCode
                activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .apply {
                        putString(
                            "selected_language_code",
                            languageCode
                        )
                        // Editor.apply updates the in-memory preferences at once and writes to
                        // disk in the background, so a later read in this process already sees the
                        // value.
                        apply()
                    }
                // From here the variable holds the language name rather than the code, and it is
                // stored under the second key of the same preferences file.
                languageCode = activity.currentLanguageName
                activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .apply {
                        putString(
                            "selected_language_name",
                            languageCode
                        )
                        apply()
                    }
                // The captured first field must be a String here. The download callback hands each
                // translated value to the captured MultiCaseLambda, so that field must hold one.
                AMSLanguageUtils.setDownloadedLanguage(useLanguageName as String)
                AMSLanguageUtils.downloadLanguageModelIfNeeded(
                    "Success"
                ) { translated -> e(doAfterDownloading as MultiCaseLambda, 11).invoke(translated) }
            }
            Unit
        }

        // The argument is the new text. post queues the follow-up on the view's message queue, so
        // it runs after this call returns. The EditText may be null and is passed on as is.
        4 -> {
            val textView = useLanguageName as TextView
            textView.text = db as String
            val selectBillingLanguageFromModel: EditText? = doAfterDownloading as EditText?
            textView.post(
                d(selectedLanguageName as BillingFormHost, textView, 10, selectBillingLanguageFromModel)
            )
            Unit
        }

        // Mirrors kind 4 for a TextInputLayout, setting its hint instead of text and passing 11 in
        // place of 10.
        5 -> {
            val layout = useLanguageName as TextInputLayout
            layout.hint = db as String
            val selectBillingLanguageFromModel = selectedLanguageName as BillingFormHost
            val editText = doAfterDownloading as EditText?
            layout.post(d(selectBillingLanguageFromModel, layout, 11, editText))
            Unit
        }

        6 -> {
            val view = db as View
            val homeFragment = useLanguageName as HomeFragment
            // A missing isLoggedIn key reads as false, so a fresh install counts as logged out and
            // is sent to the login screen.
            if (!homeFragment.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                ).getBoolean("isLoggedIn", false)
            ) {
                homeFragment.getAlertViewModel().dismiss()
                homeFragment.navigateTo(LoginFragment())
            } else {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                val wishListData = ApiData.getInstance().getWishListData(homeFragment.requireContext())
                val cartProduct = selectedLanguageName as CartProductItem
                // Wishlist entries are compared as strings, so the product id is converted with
                // toString before the lookup and before each add call.
                val containsId = wishListData.contains(cartProduct.id.toString())
                val imageView = doAfterDownloading as ImageView
                // A product already in the wishlist goes to addToWishlist2 with callback kind 5.
                // Any other product goes to addToWishlist with kind 6. Both calls get the same
                // image view and fragment.
                if (containsId) {
                    homeFragment.addToWishlist2(
                        cartProduct.id.toString(), WishlistIconCallback(imageView, homeFragment, 5)
                    )
                } else {
                    homeFragment.addToWishlist(
                        cartProduct.id.toString(), WishlistIconCallback(imageView, homeFragment, 6)
                    )
                }
            }
            Unit
        }

        7 -> {
            // A null resource does nothing, and the progress bar keeps its current visibility.
            val resource = db as Resource<*>?
            if (resource != null) {
                val menuFragment = useLanguageName as MenuFragment
                (menuFragment.requireBinding() as FragmentMenuBinding).progressBar.visibility = View.GONE
                val menu = doAfterDownloading as Menu
                if (resource is Resource.Success<*>) {
                    val list = selectedLanguageName as ArrayList<AMSSideMenuItem>
                    // The counter gives each new item its position as text: the first is "0", the
                    // second "1". It starts at 0 even when the captured list already holds items.
                    var i = 0
                    for (customMenuItem in resource.value as CustomMenu) {
                        val amsSideMenuItem1 = AMSSideMenuItem().apply {
                            itemName = customMenuItem.title
                            itemPosition = i.toString()
                            itemStatus = 1
                            itemType = customMenuItem.type
                            itemUrl = customMenuItem.url
                            postType = customMenuItem.post_type
                            sideMenuSubItemList =
                                MenuFragment.toSideMenuSubItems(customMenuItem.children)
                            itemObject = customMenuItem.`object`
                            itemObjectId = customMenuItem.object_id
                            isCustomPro = false
                        }
                        // Items are appended, so entries already in the captured list stay ahead
                        // of the custom ones, and the same list becomes the primary list.
                        list.add(amsSideMenuItem1)
                        i++
                    }
                    menuFragment.amsComposeMenuValue.primaryList = list
                    menuFragment.applyMenu(menu)
                } else {
                    menuFragment.applyMenu(menu)
                }
            }
            Unit
        }

        8 -> {
            // Example: a prefix of "<HTML><BODY>" and an argument of "Pay" give
            // "<HTML><BODY>Pay</BODY></HTML>".
            val html = (useLanguageName as String) + (db as String) + "</BODY></HTML>"
            (selectedLanguageName as WebView).let {
                it.loadDataWithBaseURL(
                    null,
                    html,
                    "text/html",
                    "UTF-8",
                    null
                )
                it.webViewClient = PaymentWebViewClient(doAfterDownloading as ProductDetailsFragment)
            }
            Unit
        }

        // The argument is ignored. The profile is read fresh from ApiData on every call and
        // replaces whatever the state held.
        9 -> {
            val fragment = selectedLanguageName as ProfileFragmentCompose
            val profileData = ApiData.getInstance().getUserProfileData(fragment.requireContext())
            val profileState = useLanguageName as MutableState<UserProfileData?>
            profileState.value = profileData
            val isMissing = profileState.value == null
            val nameState = doAfterDownloading as MutableState<String>
            // With no stored profile, the name state is filled by the callback from the static
            // translation of the account string, not set here.
            if (isMissing) {
                AMSLanguageUtils.downloadLanguageStaticModel(
                    fragment.getString(R.string.account), ProfileStateCallback(nameState, 9)
                )
            } else {
                // Examples: first "Ana" and last null give "Ana " with a trailing space; first
                // null and last "Lee" give " Lee". With both empty or null it falls back to name,
                // then "".
                nameState.value =
                    if (profileState.value!!.first_name.isNullOrEmpty() && profileState.value!!.last_name.isNullOrEmpty()) {
                        profileState.value?.name ?: ""
                    } else {
                        profileState.value?.first_name.orEmpty() + " " + profileState.value?.last_name.orEmpty()
                    }
            }
            Unit
        }

        // The captured ref is set to true before anything else, so its holder can tell that this
        // callback ran, whatever the flag.
        10 -> {
            val flag = db as Boolean
            (useLanguageName as Ref.BooleanRef).element = true
            val splashFragment = selectedLanguageName as SplashFragment
            if (splashFragment.activity is MainActivity) {
                // The runnable is only queued on the main looper. If this call is already on the
                // main thread, the callback below runs before it.
                Handler(Looper.getMainLooper()).post(SplashRunnable(splashFragment, 1))
            }
            val callback = doAfterDownloading as ResultLambda
            if (flag) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
            Unit
        }

        else -> {
            val appUpdateInfo = db as AppUpdateInfo
            println("Update " + appUpdateInfo.updateAvailability())
            println("Update code " + appUpdateInfo.availableVersionCode())
            println(
                "Update Allowed " + appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )
            )
            // The three log lines only print the update state; the decision below depends on
            // availability and on IMMEDIATE being allowed.
            val splashFragment = selectedLanguageName as SplashFragment
            // The check requires IMMEDIATE to be allowed, matching the options the flow is
            // started with.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            ) {
                // The immediate flow is started through the splash fragment's launcher, with asset
                // pack deletion allowed. Default data is not handled on this path.
                println("Update available")
                (useLanguageName as AppUpdateManager).startUpdateFlowForResult(
                    appUpdateInfo,
                    splashFragment.updateLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                        .setAllowAssetPackDeletion(true)
                        .build()
                )
            } else {
                // With no update, or with one that does not allow IMMEDIATE, startup goes on
                // straight to the captured default data.
                println("No Update available")
                splashFragment.handleDefaultData(doAfterDownloading as DefaultData)
            }
            Unit
        }
    }
}
