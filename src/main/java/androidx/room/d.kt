/*
 * Validates an address form on a click. After a multiple-click guard, the billing fields are
 * checked in a fixed order and the first empty one shows a localized message. Only a complete
 * billing leads on to the same check of the shipping fields. The host AddressFragment then has its
 * checkout confirm flag updated from its own billingConfirmed and shippingConfirmed values. Only
 * when every checked field was filled is a BillingFormHost added as a child fragment.
 */
package androidx.room

import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.network.models.userProfile.Shipping
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import home.AddressFragment
import home.BillingFormHost
import home.ValidationMessageCallback

public class d(
    val billing: Any?,
    val host: Any?,
    val index: Int,
    val kind: Any?,
) : () -> Any? {
  /**
   * Any index, 0 included, runs the same validation branch, since the when has no other case.
   */
  override fun invoke(): Any? {
    return when (index) {
      // Index 0 was a lambda of Room's internal connection manager; it stays inside Room.
      else -> {
        // When preventMultipleClicks returns false the whole body is skipped, so the message, the
        // confirm flag and the child fragment all stay unchanged and the call just returns Unit.
        if (AMSViewUtils.preventMultipleClicks()) {
          val b = billing as Billing?
          val addressFragment = host as AddressFragment
          // A missing billing or shipping address is not checked field by field.
          val isValid =
              when {
                b == null -> true
                // Each case pairs a string resource with a ValidationMessageCallback tag and
                // returns false, and the when stops at the first match, so only one message shows
                // per click. For example, a billing with first_name filled but last_name empty
                // takes the next case, shows the message with tag 11 and never reaches email or
                // any later field.
                b.first_name.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131952005), ValidationMessageCallback(addressFragment, 4))
                  false
                }
                b.last_name.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131952072), ValidationMessageCallback(addressFragment, 11))
                  false
                }
                b.email.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951935), ValidationMessageCallback(addressFragment, 12))
                  false
                }
                b.phone.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951950), ValidationMessageCallback(addressFragment, 13))
                  false
                }
                b.country.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951757), ValidationMessageCallback(addressFragment, 14))
                  false
                }
                b.address_1.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951756), ValidationMessageCallback(addressFragment, 15))
                  false
                }
                b.city.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951762), ValidationMessageCallback(addressFragment, 16))
                  false
                }
                b.state.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951760), ValidationMessageCallback(addressFragment, 17))
                  false
                }
                b.postcode.isNullOrEmpty() -> {
                  AMSLanguageUtils.downloadLanguageStaticModel(
                      addressFragment.getString(2131951761), ValidationMessageCallback(addressFragment, 18))
                  false
                }
                else -> {
                  // Shipping is checked only after every billing field passed, and unlike billing
                  // it has no email or phone checks, so seven fields decide it.
                  val sh = kind as Shipping?
                  when {
                    sh == null -> true
                    sh.first_name.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131952005), ValidationMessageCallback(addressFragment, 19))
                      false
                    }
                    sh.last_name.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131952072), ValidationMessageCallback(addressFragment, 5))
                      false
                    }
                    sh.country.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131952575), ValidationMessageCallback(addressFragment, 6))
                      false
                    }
                    sh.address_1.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131951951), ValidationMessageCallback(addressFragment, 7))
                      false
                    }
                    sh.city.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131952574), ValidationMessageCallback(addressFragment, 8))
                      false
                    }
                    sh.state.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131952580), ValidationMessageCallback(addressFragment, 9))
                      false
                    }
                    sh.postcode.isNullOrEmpty() -> {
                      AMSLanguageUtils.downloadLanguageStaticModel(
                          addressFragment.getString(2131951761), ValidationMessageCallback(addressFragment, 10))
                      false
                    }
                    else -> true
                  }
                }
              }

          val checkoutViewModel = addressFragment.checkoutViewModel
          // This flag is written on every guarded click before isValid is looked at, and it
          // depends only on the fragment's two confirmed flags, not on the checks above.
          checkoutViewModel.confirmEnabled.value =
              addressFragment.billingConfirmed && addressFragment.shippingConfirmed

          if (isValid) {
            // A new BillingFormHost is created and passed to addChildFragment on each click whose
            // checks all passed.
            val formHost = BillingFormHost()
            addressFragment.addChildFragment(formHost)
          }
        }
        Unit
      }
    }
  }
}
