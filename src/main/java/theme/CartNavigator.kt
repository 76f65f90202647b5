package theme

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.support.BaseFragment
import com.google.gson.Gson
import home.CartFragment
import utils.isEnabled
import utils.toRatioValue

/**
 * Opens the cart, plus the small view helpers the product and cart screens share. openCart,
 * navigateToCart, showCart and navigate are one action under the names the screens use.
 */
object CartNavigator {

    /** Argument keys of the cart screen: the store data the caller already holds, as JSON. */
    const val ARG_DEFAULT_DATA = "default_data"
    const val ARG_SETTINGS_DATA = "settings_data"

    /**
     * Opens the cart screen on top of [fragment] through the host activity's fragment navigation.
     * The cart is not a bottom-bar root, so "fromBottom" is false.
     */
    fun openCart(fragment: Fragment, defaultData: DefaultData?, settingsData: SettingsData?) {
        // A fragment that is not added has no host to navigate with, so nothing opens.
        if (!fragment.isAdded) return
        val cart = CartFragment()
        cart.arguments = Bundle().apply {
            putBoolean("fromBottom", false)
            // Null data is left out rather than written as JSON, so the cart sees a missing
            // argument.
            val gson = Gson()
            if (defaultData != null) putString(ARG_DEFAULT_DATA, gson.toJson(defaultData))
            if (settingsData != null) putString(ARG_SETTINGS_DATA, gson.toJson(settingsData))
        }
        // The host is the fragment itself or its direct parent. Fragments nested any deeper are
        // not found.
        val host = fragment as? BaseFragment<*, *, *> ?: fragment.parentFragment as? BaseFragment<*, *, *>
        if (host != null) {
            host.addChildFragment(cart)
        } else {
            // With no host, the failure is only logged and the cart does not open.
            Log.e("CartNavigator", "openCart: ${fragment.javaClass.name} has no fragment navigation")
        }
    }

    fun navigateToCart(fragment: Fragment, defaultData: DefaultData?, settingsData: SettingsData?) =
        openCart(fragment, defaultData, settingsData)

    fun showCart(fragment: Fragment, defaultData: DefaultData?, settingsData: SettingsData?) =
        openCart(fragment, defaultData, settingsData)

    fun navigate(fragment: Fragment, defaultData: DefaultData?, settingsData: SettingsData?) =
        openCart(fragment, defaultData, settingsData)

    // ---- Views ----

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun showView(view: View?) = show(view)

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** A short press-and-release pulse, played on the add-to-cart button after adding. */
    fun animateView(view: View?) {
        if (view == null) return
        // Shrinks to 92% and back to full size over 200 ms, on both axes together.
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.92f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.92f, 1f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 200L
            start()
        }
    }

    /** The cart count badge pops in when its number changes. */
    fun animateCount(view: View?) {
        if (view == null) return
        // Starts at 60% size, and the overshoot takes it slightly past full size before it
        // settles.
        view.scaleX = 0.6f
        view.scaleY = 0.6f
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300L)
            .setInterpolator(OvershootInterpolator())
            .start()
    }

    // ---- Messages ----

    fun showToast(fragment: Fragment, message: String?) {
        val context = fragment.context ?: return
        // No toast when the fragment is detached or the message is empty.
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(fragment: Fragment, message: String?) = showToast(fragment, message)

    fun showError(fragment: Fragment, message: String?) {
        // The error is logged even when it is empty, but an empty message shows no toast.
        Log.e(fragment.javaClass.simpleName, message.orEmpty())
        showToast(fragment, message)
    }

    fun log(fragment: Fragment, message: String?) {
        Log.d(fragment.javaClass.simpleName, message.orEmpty())
    }

    fun hideKeyboard(fragment: Fragment) {
        // Uses the focused view, or else the fragment's root view. With neither, nothing happens.
        val view = fragment.activity?.currentFocus ?: fragment.view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    // ---- Values ----

    fun isEnabled(value: Int?): Boolean = value.isEnabled()

    fun normalizeFloat(value: Float): Float = toRatioValue(value)
}
