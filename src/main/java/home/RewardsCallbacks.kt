/*
 * Handles the responses and messages of a rewards screen through one callback type, whose mode
 * picks the branch. Mode 1 takes the rewards settings response, works out the balance and the
 * minimum redeemable points, and builds the redeem widget. Mode 3 takes the redemption response,
 * stores the discount and leaves the screen. Several paths fetch a translated message through
 * AMSLanguageUtils and pass a new instance in mode 4, 5, 6 or 7 as its callback, so the text
 * returns here to be shown. State is shared through the fragment's fields and through
 * NetworkUtils.appliedPointsText, which mode 3 writes and mode 1 reads.
 */
package home

import android.view.View
import android.widget.Toast
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentRewardsComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.rewards.RewardDiscountModel
import app.fenteto.android.network.models.rewards.RewardsData
import app.loader.CartViewModel2
import theme.CartNavigator
import theme.NetworkUtils
import theme.ThemeColors
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsValue
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale

class RewardsCallbacks(
    val fragment: RewardsFragment,
    val mode: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        with(fragment){
            when (mode) {
                0 -> {
                    // Mode 0 sets the title bar heading; data must be a String or the cast throws.
                    val title = data as String
                    binding
                        .amsTitleBar.setTitleBarHeading(title)
                }

                1 -> {
                    binding.progressBar.visibility = View.GONE
                    when (data) {
                        is Resource.Success<*> -> {
                            rewardsData = data.value as RewardsData?
                            val userProfileData =
                                ApiData.getInstance().getUserProfileData(requireContext())!!
                            maxPoints = userProfileData.ams_rewards_points_balance
                            // After a successful redemption (mode 3 sets isLoaded), the points
                            // already applied are taken off the balance.
                            if (isLoaded) {
                                maxPoints -= pointsDetails.appliedPoints
                            }

                            userId = userProfileData.id

                            if (maxPoints != 0) {
                                // Only when partial redemption is not "yes", including when it is
                                // missing, must the balance reach a minimum; otherwise any nonzero
                                // balance passes here.
                                if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {
                                    // This local shadows the fragment's minimumPoints and is used
                                    // only for the check below.
                                    var minimumPoints = 0
                                    rewardsData?.let {
                                        it.wc_points_rewards_cart_min_discount?.let { min ->
                                            if (min.isNotEmpty()) {
                                                // Formatting with Locale.ENGLISH keeps a dot
                                                // separator on any device and rounds to two places,
                                                // so "5.678" becomes 5.68.
                                                val minPoints = String.format(
                                                    Locale.ENGLISH,
                                                    "%.2f",
                                                    min.toFloat()
                                                )
                                                    .toFloat()
                                                val discount = minPoints.toDouble()
                                                it.wc_points_rewards_redeem_points_ratio?.let { ratio ->
                                                    if (ratio.isNotEmpty()) {

                                                        val ratio1 = ratio.split(":")
                                                        // The ratio must be "points:amount" with a colon, or
                                                        // ratio1[1] throws. The required points are
                                                        // left/right times the discount, plus 0.5 and
                                                        // truncated, which rounds half up. With normalized
                                                        // parts 100 and 1 and a discount of 5: 100*5+0.5 =
                                                        // 500.5, giving 500.
                                                        minimumPoints =
                                                            ((CartNavigator.normalizeFloat(ratio1[0].toFloat())
                                                                    * (discount / CartNavigator.normalizeFloat(
                                                                ratio1[1].toFloat()
                                                            ))) + 0.5).toInt()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A balance below the minimum shows a message, but the code
                                    // still goes on to build the widget.
                                    if (maxPoints < minimumPoints) {
                                        showMessage("No reward points")
                                    }
                                }
                            } else {
                                // For a zero balance a translated message is fetched; its callback
                                // in mode 7 lands in the else branch, which shows it.
                                AMSLanguageUtils.downloadLanguageModel("No Rewards Points", RewardsCallbacks(this, 7))
                            }
                            rewardsData?.wc_points_rewards_cart_min_discount?.let { min ->
                                if (min.isNotEmpty()) {
                                    val noOfPoints = String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        min.toFloat()
                                    )
                                        .toFloat()
                                    // Here minimumPoints is the fragment's field. lastInput holds
                                    // the discount computed from the minimum and the ratio, and
                                    // both fall back to 1 when no minimum is set or the result is
                                    // empty.
                                    lastInput =
                                        calculateDiscount(
                                            rewardsData?.wc_points_rewards_redeem_points_ratio,
                                            noOfPoints.toDouble()
                                        )
                                    minimumPoints =
                                        if (lastInput.isNotEmpty()) {
                                            lastInput.toDouble()
                                        } else 1.0
                                } else {
                                    lastInput = "1"
                                    minimumPoints = 1.0
                                }
                            } ?: run {
                                lastInput = "1"
                                minimumPoints = 1.0
                            }

                            getString(R.string.min_pt_err)
                            val defaultData =
                                ApiData.getInstance().getDefaultData(requireContext())
                            binding.cvRedeemRewards.createRedeemRewards(
                                AMSRedeemRewardsValue().apply {
                                    buttonColorObject = ThemeColors.getButtonBackgroundColorModel()
                                    ThemeColors.getButtonTextColorModel().colorList?.let {
                                        // Button text color is set only when the theme gives at
                                        // least one color, and then the first one is used.
                                        if (it.isNotEmpty()) buttonTextColorObject = it.first()
                                    }
                                    primaryTextColorObject =
                                        ThemeColors.createSolidColorModel("#a1a1a1", "1").colorList!![0]

                                    secondaryTextColorObject =
                                        ThemeColors.createSolidColorModel("#a1a1a1", "1").colorList!![0]

                                    // Inside apply this is the widget value's minimumPoints. It
                                    // gets the integer part of lastInput, so "500.00" becomes
                                    // "500"; text without a dot is kept whole.
                                    minimumPoints =
                                        this@with.lastInput.substringBefore(".")

                                    minimumPointsText =
                                        resources.getString(R.string.min_pt_err)
                                    currencySymbol =
                                        AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                                    totalPoints = pointsBalance
                                    maximumPointsError = getString(R.string.max_pt_err)
                                    pointsApplied = NetworkUtils.appliedPointsText
                                }
                            )
                        }

                        else -> {
                            // Any result other than success is logged and shown as a translated
                            // generic message through mode 4.
                            val msg = getString(R.string.common_msg)
                            AMSLanguageUtils.downloadLanguageStaticModel(msg, RewardsCallbacks(this, 4))
                            SentryLogcatAdapter.e(RewardsFragment::class.java.name, "Error in rewards API")
                        }
                    }
                }

                2 -> {
                    val msg = data as String
                    // The isAdded check keeps requireContext from throwing once the fragment is
                    // detached.
                    if (isAdded) Toast.makeText(
                        requireContext(),
                        msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                3 -> {
                    // redeemInProgress is cleared and the progress bar hidden for every response,
                    // success or not.
                    redeemInProgress = false
                    binding.progressBar.visibility = View.GONE
                    when (data) {
                        is Resource.Success<*> -> {
                            // The response must be a non-empty list whose first item is a
                            // RewardDiscountModel; its effective discount becomes the applied
                            // value.
                            pointsValue = ((data.value as List<*>)[0] as RewardDiscountModel)
                                .effective_discount_value
                            isLoaded = true

                            // Storing lastInput here lets the redeem widget show the applied
                            // points the next time mode 1 builds it.
                            NetworkUtils.appliedPointsText = lastInput

                            cartViewModel.discountAmount.value =
                                pointsValue.toString()

                            // The screen closes only after the discount has been published to the
                            // cart view model.
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }

                        is Resource.Failure -> {
                            // The server's error message is used when present, else the generic
                            // one; either is translated and shown through mode 5.
                            data.errorBody?.let {
                                AMSLanguageUtils.downloadLanguageModel(
                                    it.message ?: resources.getString(R.string.common_msg),
                                    RewardsCallbacks(this, 5)
                                )
                            } ?: kotlin.run {
                                val message =
                                    resources.getString(R.string.common_msg)
                                AMSLanguageUtils.downloadLanguageModel(message, RewardsCallbacks(this, 5))
                            }
                        }

                        else -> {
                            val msg = getString(R.string.common_msg)
                            AMSLanguageUtils.downloadLanguageStaticModel(msg, RewardsCallbacks(this, 6))
                        }
                    }
                }

                // Modes 4, 5 and 6 only toast the translated text, and only while the fragment is
                // attached.
                4,5,6->{
                    val msg = data as String
                    if (isAdded) Toast.makeText(
                        requireContext(),
                        msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {
                    // Mode 7 and any other unlisted mode pass the text to showMessage; data must
                    // be a String.
                    val error = data as String
                    showMessage(error)
                }
            }
        }
    }

}
