/*
 * Takes a (matched, ProductDetails) pair from a product lookup and acts on it for the fragment
 * type chosen by kind. It either starts the billing flow, sends the user to AddressFragment to
 * complete the billing postcode and phone, shows a fixed toast, or reports false to onResult.
 * Kinds 0, 2 and any higher value cast target to HomeFragment, ProductListComposeFragment and
 * WishListFragment, and they check requireBilling first. Kind 1 comes from the secondary
 * constructor, serves ProductDetailsFragment and always checks billing. MatchBillingCoroutine
 * builds the pair and calls this handler.
 */
package home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.support.BaseFragment
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Handles the product lookup result for the fragment chosen by [kind]. */
class BillingResultHandler(
    val requireBilling: Boolean,
    val target: BaseFragment<*, *, *>,
    val pendingValue: String?,
    val onResult: Function1<Any?, Any?>,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Fixes kind at 1 and widens the Boolean callback to fit the onResult field. Branch 1 casts it
     * back before calling it.
     */
    constructor(
        target: ProductDetailsFragment,
        requireBilling: Boolean,
        pendingValue: String?,
        onResult: (Boolean) -> Unit
    ) : this(requireBilling, target, pendingValue, onResult as (Any?) -> Any?, 1)

    /**
     * p1 must be a Pair whose first element is a Boolean. Any other shape throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as Pair<*, *>
                // A false first element means the product did not match, and the only effect is
                // onResult(false) on the main thread.
                if (result.first as Boolean) {
                    val fragment = target as HomeFragment
                    // When billing is not required, only a fixed toast is shown and no billing
                    // flow starts.
                    if (requireBilling) {
                        val billing = ApiData.getInstance().getUserProfileData(fragment.requireContext())?.billing
                        if (billing != null) {
                            // Postcode and phone must both be non-empty. For example, postcode
                            // "12345" with phone "" falls through to the address prompt.
                            if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                                // Complete billing with a null product does nothing and returns
                                // silently.
                                if (result.second != null) {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        (fragment.requireActivity() as HomeActivity).launchBillingFlow(
                                            fragment, result.second as ProductDetails, fragment::handleBillingUnlock
                                        )
                                    }
                                }
                                // This return skips the incomplete-billing prompt below.
                                return
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(fragment.requireContext(), "برجاء استكمال البيانات لاول مرة", Toast.LENGTH_LONG).show()
                                fragment.openFragment(AddressFragment())
                            }
                        } else {
                            // A profile with no billing at all gets the same prompt as incomplete
                            // billing.
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(fragment.requireContext(), "برجاء استكمال البيانات لاول مرة", Toast.LENGTH_LONG).show()
                                fragment.openFragment(AddressFragment())
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(fragment.requireContext(), "العملية رقم :30", Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        onResult(false)
                    }
                }
            }
            1 -> {
                val result = p1 as Pair<*, *>
                val fragment = target as ProductDetailsFragment
                val callback = onResult as (Boolean) -> Unit
                // Unlike the other kinds, this runs in the fragment's lifecycleScope, so it is
                // cancelled when the fragment is destroyed.
                fragment.lifecycleScope.launch {
                    if (result.first as Boolean) {
                        val billing = ApiData.getInstance().getUserProfileData(fragment.requireContext())?.billing
                        // The safe calls make a null billing count as incomplete, so one test
                        // covers both cases the other kinds handle separately.
                        if (billing?.postcode.isNullOrEmpty() || billing?.phone.isNullOrEmpty()) {
                            Toast.makeText(fragment.requireContext(), "برجاء استكمال بيانات الحساب", Toast.LENGTH_LONG).show()
                            fragment.openFragment(AddressFragment())
                        } else {
                            if (result.second != null) {
                                // Stores pendingValue, which may be null here, before the billing
                                // flow starts.
                                fragment.iapId = pendingValue
                                (fragment.requireActivity() as HomeActivity).launchBillingFlow(
                                    fragment, result.second as ProductDetails, fragment::handleBillingUnlock
                                )
                            } else {
                                // Kind 1 reports a missing product with a toast, while the other
                                // kinds return silently.
                                Toast.makeText(fragment.requireContext(), "العملية رقم :29", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        callback(false)
                    }
                }
            }
            2 -> {
                val result = p1 as Pair<*, *>
                if (result.first as Boolean) {
                    val fragment = target as ProductListComposeFragment
                    if (requireBilling) {
                        val billing = ApiData.getInstance().getUserProfileData(fragment.requireContext())?.billing
                        if (billing != null) {
                            if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                                if (result.second != null) {
                                    // orEmpty turns a null pendingValue into "" before it is
                                    // stored.
                                    fragment.iapId = pendingValue.orEmpty()
                                    CoroutineScope(Dispatchers.Main).launch {
                                        (fragment.requireActivity() as HomeActivity).launchBillingFlow(
                                            fragment, result.second as ProductDetails, fragment::handleBillingUnlock
                                        )
                                    }
                                }
                                return
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(fragment.requireContext(), "برجاء استكمال بيانات الحساب", Toast.LENGTH_LONG).show()
                                fragment.openFragment(AddressFragment())
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(fragment.requireContext(), "برجاء استكمال بيانات الحساب", Toast.LENGTH_LONG).show()
                                fragment.openFragment(AddressFragment())
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(fragment.requireContext(), "العملية رقم :30", Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    // A fresh main-thread scope, not tied to any lifecycle, delivers the false
                    // result.
                    val scope = CoroutineScope(Dispatchers.Main)
                    val callback = onResult as (Boolean) -> Unit
                    scope.launch {
                        callback(false)
                    }
                }
            }
            else -> {
                // This branch handles every kind other than 0, 1 and 2.
                val result = p1 as Pair<*, *>
                if (result.first as Boolean) {
                    val fragment = target as WishListFragment
                    if (requireBilling) {
                        val billing = ApiData.getInstance().getUserProfileData(fragment.requireContext())?.billing
                        if (billing != null) {
                            if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                                if (result.second != null) {
                                    // The wishlist keeps the pending value in iapProductId instead
                                    // of iapId.
                                    fragment.iapProductId = pendingValue.orEmpty()
                                    CoroutineScope(Dispatchers.Main).launch {
                                        (fragment.requireActivity() as HomeActivity).launchBillingFlow(
                                            fragment, result.second as ProductDetails, fragment::handleBillingUnlock
                                        )
                                    }
                                }
                                return
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(fragment.requireContext(), "برجاء التاكد من العنوان و رقم التليفون المسجل لدينا قبل عملية الدفع واعادة المحاولة", Toast.LENGTH_LONG).show()
                                fragment.openFragment(AddressFragment())
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(fragment.requireContext(), "برجاء التاكد من العنوان و رقم التليفون المسجل لدينا قبل عملية الدفع واعادة المحاولة", Toast.LENGTH_LONG).show()
                                fragment.openFragment(AddressFragment())
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(fragment.requireContext(), "العملية رقم :87", Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    val scope = CoroutineScope(Dispatchers.Main)
                    val callback = onResult as (Boolean) -> Unit
                    scope.launch {
                        callback(false)
                    }
                }
            }
        }
    }
}
