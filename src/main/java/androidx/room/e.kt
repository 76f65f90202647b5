/*
 * Dispatches one-argument callbacks by an integer kind: invoke takes the incoming result, casts
 * the stored target to the type that kind expects, and runs one action. The actions include a step
 * of a Room query, setting a view's text, showing a toast, or applying a network Resource to a
 * fragment's views. Both fields are read-only, so each instance performs the same action for its
 * whole life. A kind paired with the wrong target or result type fails with ClassCastException
 * only when invoke runs. Most Resource kinds follow one pattern: skip a null result, hide the
 * progress bar, then branch on Success or Failure.
 */
package androidx.room

import u.BlogCategoriesColumns1ViewHolder
import u.BlogCategoriesViewHolder
import u.CheckoutStateCoroutine
import adapters.LabelViewHolder
import u.OrderCallbacks
import u.PageViewHolder
import u.PopularBlogViewHolder
import u.RecentBlogsViewHolder
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import app.fenteto.android.base.BaseActivity
import app.fenteto.android.databinding.FragmentChangePasswordBinding
import app.fenteto.android.databinding.FragmentChangePasswordComposeBinding
import app.fenteto.android.databinding.FragmentCheckoutFieldEditorBinding
import app.fenteto.android.databinding.FragmentDefaultErrorBinding
import app.fenteto.android.databinding.FragmentEditProfileBinding
import app.fenteto.android.databinding.FragmentEditProfileComposeBinding
import app.fenteto.android.databinding.FragmentMenuBinding
import app.fenteto.android.databinding.LayoutCustomFieldTextareaBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.cart.CouponModelElement
import app.fenteto.android.network.models.checkoutFields.CheckoutFieldData
import app.fenteto.android.network.models.customMenu.CustomMenu
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.shipping.Coupons
import app.fenteto.android.ui.activities.HomeActivity
import app.support.BaseFragment
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.google.gson.Gson
import home.ChangePasswordComposeFragment
import home.ChangePasswordFragment
import home.CheckoutFieldEditorFragment
import home.DefaultDataFragment
import home.EditProfileComposeFragment
import fragments.EditProfileFragment
import home.LanguageFragment
import home.MenuFragment
import home.StringCallback
import java.util.Locale
import java.util.concurrent.Callable
import kotlinx.coroutines.launch
import app.loader.AlertViewModel

// Single callback class; c selects which action runs on the target i.
class e(@JvmField val i: Any?, @JvmField val c: Int) : (Any?) -> Any? {

    /**
     * The return value depends on the kind. It is the Callable's result, a formatted string or a
     * match group for some kinds, and Unit or null where only the side effect matters.
     */
    override fun invoke(result: Any?): Any? {
        // The target is read once into a local so each branch casts the same reference.
        val target = i
        return when (c) {
            // Kinds 0 to 3 are the bodies of Room lambdas, written with Room's public API (kind 1,
            // a lambda of Room's internal connection manager, and kind 4, a lambda of the
            // generated dashboard DAO, stay inside Room and the DAO).
            0 -> {
                // The connection is only cast, never used. The cast fails early if Room passes
                // something else, and the Callable's return value becomes this lambda's result.
                result as SQLiteConnection
                (target as Callable<*>).call()
            }
            // Copies the query's stored bind arguments onto the prepared statement. Only the side
            // effect is needed, so Unit is returned.
            2 -> {
                (target as RoomSQLiteQuery).bindTo(result as SQLiteStatement)
                Unit
            }
            // Applies the stored Locale to the opened database and returns null.
            3 -> {
                (result as SupportSQLiteDatabase).setLocale(target as Locale)
                null
            }
            5 -> {
                // The activity is the Context for the toast, and the result must be the message
                // string.
                Toast.makeText(target as BaseActivity, result as String, Toast.LENGTH_SHORT).show()
                Unit
            }
            6 -> {
                // A null result carries no connectivity state, so neither handler runs.
                val isConnected = result as Boolean?
                if (isConnected != null) {
                    val fragment = target as BaseFragment<*, *, *>
                    // Both branches also require isAdded and isNetworkCheckEnabled. A detached
                    // fragment, or one with checks off, gets no callback at all, not even
                    // onNetworkUnavailable.
                    if (isConnected && fragment.isAdded && fragment.isNetworkCheckEnabled) {
                        CommonUtils.showLogsError("------- Network monitor")
                        fragment.onNetworkAvailable()
                    } else if (fragment.isAdded && fragment.isNetworkCheckEnabled) {
                        fragment.onNetworkUnavailable()
                    }
                }
                Unit
            }
            // Formats one element for a collection's string form. The identity check (===) stops a
            // collection that contains itself from recursing forever: that element prints as
            // "(this Collection)", and a null element prints "null".
            7 -> if (result === target as AbstractCollection<*>) "(this Collection)" else result.toString()
            8 -> {
                // Formats one map entry as key=value, with the same self-reference guard on both
                // sides. For example, key 1 with the map itself as value gives "1=(this Map)".
                val entry = result as Map.Entry<*, *>
                val map = target as AbstractMap<*, *>
                val key = entry.key
                val value = entry.value
                (if (key === map) "(this Map)" else key.toString()) + "=" + (if (value !== map) value.toString() else "(this Map)")
            }
            // Returns the group at that index, or null when that group took no part in the match.
            // An index out of range throws.
            9 -> (target as MatchGroupCollection)[result as Int]
            // Ignores the incoming result and returns whatever the stored function returns.
            10 -> (target as Function0<*>).invoke()
            11 -> {
                // The result is cast only as a type check and is not used further; the stored
                // lambda always receives true.
                result as String
                (target as androidx.room.support.MultiCaseLambda).invoke(true)
                Unit
            }
            // Kinds 12 to 15, 17 to 19 and 23 each write the incoming string into a single view,
            // replacing its text or hint.
            12 -> {
                (target as LabelViewHolder).label.setText(result as String)
                Unit
            }
            13 -> {
                (target as BlogCategoriesViewHolder).binding.tvCategory.text = result as String
                Unit
            }
            14 -> {
                (target as BlogCategoriesColumns1ViewHolder).binding.tvCategory.text = result as String
                Unit
            }
            15 -> {
                (target as PageViewHolder).binding.tvPageName.text = result as String
                Unit
            }
            16 -> {
                // The incoming result is ignored; only the callbacks' own scope and state are
                // handed to the coroutine.
                val callbacks = target as OrderCallbacks
                // Starts the checkout state coroutine in the callbacks' scope.
                callbacks.coroutineScope.launch(block = CheckoutStateCoroutine(callbacks, null))
                Unit
            }
            17 -> {
                (target as PopularBlogViewHolder).binding.tvGridPostDescription.text = result as String
                Unit
            }
            18 -> {
                (target as RecentBlogsViewHolder).binding.tvRecentBlogTitle.text = result as String
                Unit
            }
            19 -> {
                (target as LayoutCustomFieldTextareaBinding).etValue.hint = result as String
                Unit
            }
            20 -> {
                // Kind 20 rebuilds the coupon list from the response elements, copying only amount
                // and code into new Coupons objects.
                val elements = result as ArrayList<*>
                @Suppress("UNCHECKED_CAST")
                val couponList = target as ArrayList<Coupons>
                // The list is cleared first so it mirrors only the latest response. Entries are
                // not de-duplicated.
                couponList.clear()
                val size = elements.size
                for (index in 0 until size) {
                    val coupons = Coupons()
                    val amount = (elements[index] as CouponModelElement).amount
                    // A null amount or code throws NullPointerException here, after the clear. The
                    // list then keeps only the coupons converted before the failing element.
                    coupons.amount = amount!!
                    val code = (elements[index] as CouponModelElement).code
                    coupons.code = code!!
                    couponList.add(coupons)
                }
                Unit
            }
            21 -> {
                // Kind 21: the result of the password change request on the classic screen.
                val resource = result as Resource<*>?
                if (resource != null) {
                    val fragment = target as ChangePasswordFragment
                    (fragment.binding as FragmentChangePasswordBinding).progressBar.visibility = View.GONE
                    when (resource) {
                        is Resource.Success -> {
                            // The success text comes from a string resource. The toast is shown
                            // only while the fragment is attached, because requireContext throws
                            // IllegalStateException otherwise.
                            val message = fragment.getString(2131952389)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            // After success the screen navigates back through the title bar's back
                            // handler, whether or not the toast was shown.
                            fragment.onTitleBarLeftButton(AMSTitleBar.LeftButtonType.BACK, fragment)
                        }
                        is Resource.Failure -> {
                            // When the error body or its message is null, toString yields the
                            // literal text "null", and that is what the toast shows.
                            val message = (resource.errorBody?.message).toString()
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                Unit
            }
            22 -> {
                // Kind 22: the same request on the compose screen, which reports through a status
                // dialog instead of a toast.
                val resource = result as Resource<*>?
                if (resource != null) {
                    val fragment = target as ChangePasswordComposeFragment
                    (fragment.binding as FragmentChangePasswordComposeBinding).progressBar.visibility = View.GONE
                    when (resource) {
                        is Resource.Success -> fragment.showStatusDialog(
                            "Your password has been reset successfully",
                            "Account details changed successfully",
                            "Okay",
                            true
                        )
                        is Resource.Failure -> {
                            val errorMessage = resource.errorBody?.message
                            // A null or empty server message falls back to a string resource. For
                            // example, an error body with message "" shows the resource text.
                            val message = if (!errorMessage.isNullOrEmpty()) {
                                resource.errorBody?.message ?: ""
                            } else {
                                fragment.getString(2131952607)
                            }
                            // The failure dialog passes null for the title and the button text,
                            // and false for the success flag.
                            fragment.showStatusDialog(null, message, null, false)
                        }
                    }
                }
                Unit
            }
            23 -> {
                (target as CheckBox).text = result as String
                Unit
            }
            24 -> {
                // Kind 24 has no null check: a null result, a Failure or any other non-Success
                // value all take the else branch. That branch hides the button and keeps the
                // scroll view visible.
                val resource = result as Resource<*>?
                val fragment = target as CheckoutFieldEditorFragment
                if (resource is Resource.Success) {
                    (fragment.binding as FragmentCheckoutFieldEditorBinding).progressBar.visibility = View.GONE
                    (fragment.binding as FragmentCheckoutFieldEditorBinding).nestedScrollView.visibility = View.VISIBLE
                    (fragment.binding as FragmentCheckoutFieldEditorBinding).amsButton.visibility = View.VISIBLE
                    @Suppress("UNCHECKED_CAST")
                    val success = resource as Resource.Success<CheckoutFieldData>
                    // The fields are cached in ApiData before any view is built from them.
                    ApiData.getInstance().setCheckoutFields(fragment.requireContext(), success.value)
                    fragment.checkoutFields = success.value
                    val billingFields = fragment.checkoutFields.checkout_billing_fields
                    if (billingFields != null) {
                        // Disabled fields are skipped, and so are types not listed below. Each
                        // added field gets a StringCallback with its own kind, so edits route back
                        // to the right handler.
                        for (field in billingFields) {
                            if (field.isEnabled) {
                                when (field.type) {
                                    "textarea" -> fragment.addTextAreaField(field, true, StringCallback(field, 21))
                                    "select" -> fragment.addSelectField(field, true, StringCallback(field, 17))
                                    "date" -> fragment.addDateField(field, true, StringCallback(field, 16))
                                    "text" -> fragment.addTextField(field, true, StringCallback(field, 24))
                                    "radio" -> fragment.addRadioField(field, true, StringCallback(field, 19))
                                    "state" -> fragment.addStateField(field, true, StringCallback(field, 23))
                                    "multiselect" -> fragment.addMultiSelectField(field, true, StringCallback(field, 18))
                                    "heading" -> fragment.addHeadingField(field, true)
                                    "country" -> fragment.addCountryField(field, true, StringCallback(field, 22))
                                    "password" -> fragment.addTextField(field, true, StringCallback(field, 15))
                                    "checkbox" -> fragment.addCheckboxField(field, true, StringCallback(field, 20))
                                }
                            }
                        }
                    }
                    val shippingFields = fragment.checkoutFields.checkout_shipping_fields
                    if (shippingFields != null) {
                        // The shipping fields mirror the billing ones but pass false as the second
                        // argument and use a separate set of StringCallback kinds. "password" is
                        // built as a text field with a callback kind of its own.
                        for (field in shippingFields) {
                            if (field.isEnabled) {
                                when (field.type) {
                                    "textarea" -> fragment.addTextAreaField(field, false, StringCallback(field, 12))
                                    "select" -> fragment.addSelectField(field, false, StringCallback(field, 8))
                                    "date" -> fragment.addDateField(field, false, StringCallback(field, 27))
                                    "text" -> fragment.addTextField(field, false, StringCallback(field, 25))
                                    "radio" -> fragment.addRadioField(field, false, StringCallback(field, 10))
                                    "state" -> fragment.addStateField(field, false, StringCallback(field, 14))
                                    "multiselect" -> fragment.addMultiSelectField(field, false, StringCallback(field, 9))
                                    "heading" -> fragment.addHeadingField(field, false)
                                    "country" -> fragment.addCountryField(field, false, StringCallback(field, 13))
                                    "password" -> fragment.addTextField(field, false, StringCallback(field, 26))
                                    "checkbox" -> fragment.addCheckboxField(field, false, StringCallback(field, 11))
                                }
                            }
                        }
                    }
                    // A section is hidden only when its list is null. An empty list leaves the
                    // label and container visible with no fields in them.
                    if (fragment.checkoutFields.checkout_billing_fields == null) {
                        (fragment.binding as FragmentCheckoutFieldEditorBinding).tvBillingLabel.visibility = View.GONE
                        (fragment.binding as FragmentCheckoutFieldEditorBinding).llContainerBilling.visibility = View.GONE
                    }
                    if (fragment.checkoutFields.checkout_shipping_fields == null) {
                        (fragment.binding as FragmentCheckoutFieldEditorBinding).tvShippingLabel.visibility = View.GONE
                        (fragment.binding as FragmentCheckoutFieldEditorBinding).llContainerShipping.visibility = View.GONE
                    }
                    // Fonts are applied after all fields are added, so the newly created field
                    // views are included.
                    if (AMSFontUtils.hasDynamicFonts) {
                        CheckoutFieldEditorFragment.applyDynamicFonts((fragment.binding as FragmentCheckoutFieldEditorBinding).llContainerBilling)
                        CheckoutFieldEditorFragment.applyDynamicFonts((fragment.binding as FragmentCheckoutFieldEditorBinding).llContainerShipping)
                    }
                } else {
                    (fragment.binding as FragmentCheckoutFieldEditorBinding).progressBar.visibility = View.GONE
                    (fragment.binding as FragmentCheckoutFieldEditorBinding).amsButton.visibility = View.GONE
                    (fragment.binding as FragmentCheckoutFieldEditorBinding).nestedScrollView.visibility = View.VISIBLE
                }
                Unit
            }
            25 -> {
                // Kind 25: the default data response.
                val resource = result as Resource<*>?
                if (resource != null) {
                    val fragment = target as DefaultDataFragment
                    if (resource is Resource.Success) {
                        // The global flag is set before the data is handed on, so code reached
                        // from onDefaultDataReceived already sees it as true.
                        ApiInventory.IS_BASE_V2_ENABLED = true
                        @Suppress("UNCHECKED_CAST")
                        fragment.onDefaultDataReceived((resource as Resource.Success<DefaultData>).value)
                    } else {
                        (fragment.binding as FragmentDefaultErrorBinding).swipeRefresh.isRefreshing = false
                        // On any non-Success result the swipe-refresh spinner stops, so the user
                        // can pull again to retry.
                        println("-----------DefaultError------------")
                    }
                }
                Unit
            }
            26 -> {
                // Kind 26: the result of the profile update on the classic screen.
                val resource = result as Resource<*>?
                if (resource != null) {
                    val fragment = target as EditProfileFragment
                    (fragment.binding as FragmentEditProfileBinding).progressBar.visibility = View.GONE
                    when (resource) {
                        is Resource.Success -> {
                            val message = fragment.getString(2131952455)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            // On success the response value is serialized with Gson and stored as
                            // the saved profile JSON. The shared flag is then raised so observers
                            // can refresh. Removing the fragment comes last, after requireContext
                            // and the view model have been used.
                            val apiData = ApiData.getInstance()
                            val context = fragment.requireContext()
                            val json = Gson().toJson(resource.value)
                            apiData.setUserProfileData(context, json)
                            (fragment.alertViewModelLazy.value as AlertViewModel).isProfileUpdated.value = true
                            (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
                        }
                        is Resource.Failure -> {
                            // As in kind 21, a missing error message is shown as the text "null".
                            val message = (resource.errorBody?.message).toString()
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                Unit
            }
            27 -> {
                // Kind 27 matches kind 26 but reports through a status dialog and leaves the
                // fragment in place. It also publishes the updated profile with SUCCESS status.
                val resource = result as Resource<*>?
                if (resource != null) {
                    val fragment = target as EditProfileComposeFragment
                    (fragment.binding as FragmentEditProfileComposeBinding).progressBar.visibility = View.GONE
                    when (resource) {
                        is Resource.Success -> {
                            fragment.showStatusDialog("Profile Updated", "Your profile has been successfully updated", "Okay", true)
                            val apiData = ApiData.getInstance()
                            val context = fragment.requireContext()
                            val json = Gson().toJson(resource.value)
                            // The value is saved as JSON before it is published below, so readers
                            // of the stored profile and observers of profileResult see the same
                            // data.
                            apiData.setUserProfileData(context, json)
                            (fragment.alertViewModelLazy.value as AlertViewModel).isProfileUpdated.value = true
                            // The profile screen shows the saved names (it listens to profileResult).
                            (fragment.alertViewModelLazy.value as AlertViewModel).profileResult.value =
                                app.loader.ProfileResult(home.RequestStatus.SUCCESS, resource.value as app.fenteto.android.network.models.userProfile.UserProfileData)
                        }
                        is Resource.Failure -> {
                            val errorMessage = resource.errorBody?.message
                            val message = if (!errorMessage.isNullOrEmpty()) {
                                resource.errorBody?.message ?: ""
                            } else {
                                // The same fallback rule as kind 22: a null or empty server
                                // message shows the string resource.
                                fragment.getString(2131952607)
                            }
                            fragment.showStatusDialog(null, message, null, false)
                        }
                    }
                }
                Unit
            }
            28 -> {
                // The incoming string is shown as a toast in the language screen's context, which
                // requires the fragment to be attached.
                Toast.makeText((target as LanguageFragment).requireContext(), result as String, Toast.LENGTH_SHORT).show()
                Unit
            }
            else -> {
                // Every kind not matched above, including any unlisted number, lands here and
                // treats the target as the menu screen.
                val resource = result as Resource<*>?
                if (resource != null) {
                    val fragment = target as MenuFragment
                    (fragment.binding as FragmentMenuBinding).progressBar.visibility = View.GONE
                    if (resource is Resource.Success) {
                        // Each custom menu entry becomes a side menu item in response order.
                        val list = ArrayList<AMSSideMenuItem>()
                        // The position is a zero-based counter stored as text, so the first item
                        // gets "0" and the third "2".
                        var position = 0
                        @Suppress("UNCHECKED_CAST")
                        for (item in (resource as Resource.Success<CustomMenu>).value) {
                            val menuItem = AMSSideMenuItem()
                            menuItem.itemName = item.title
                            menuItem.itemPosition = position.toString()
                            // Every converted item gets status 1 and is marked as not custom,
                            // whatever the response says.
                            menuItem.itemStatus = 1
                            menuItem.itemType = item.type
                            menuItem.itemUrl = item.url
                            menuItem.postType = item.post_type
                            // Child entries are converted through the fragment's helper and
                            // attached as the item's sub-list.
                            menuItem.sideMenuSubItemList = MenuFragment.toSubMenuItems(item.children)
                            menuItem.itemObject = item.`object`
                            menuItem.itemObjectId = item.object_id
                            menuItem.isCustomPro = false
                            list.add(menuItem)
                            position++
                        }
                        // The secondary list is replaced wholesale, and the primary list is left
                        // untouched.
                        fragment.amsComposeMenuValue.secondaryList = list
                        // sliderMenu must already be set when this runs; a null value throws
                        // NullPointerException here.
                        val sliderMenu = fragment.sliderMenu!!
                        sliderMenu.setLists(fragment.amsComposeMenuValue.primaryList, fragment.amsComposeMenuValue.secondaryList)
                    } else {
                        // On a non-Success result the menu is redrawn with the lists it already
                        // holds, so the previous secondary list stays visible.
                        val sliderMenu = fragment.sliderMenu!!
                        sliderMenu.setLists(fragment.amsComposeMenuValue.primaryList, fragment.amsComposeMenuValue.secondaryList)
                    }
                }
                Unit
            }
        }
    }
}
