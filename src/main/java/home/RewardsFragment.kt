/*
 * Runs the rewards screen: it shows the user's points balance in the title bar, requests the
 * reward settings when the view is created and lets the user redeem points against the saved cart.
 * Typed points arrive through onRedeemClick, which checks them against maxPoints, minimumPoints
 * and, when present, the cart's maximum discount. The entry is then either refused through
 * showMessage or passed to redeemPoints, which posts the cart lines with the user id to the
 * effective-discount endpoint. Settings results, messages and discount results go to
 * RewardsCallbacks in modes 1, 2 and 3. The redeemInProgress and lastInput fields carry state
 * between a tap and its answer.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentRewardsComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.fenteto.android.network.models.rewards.LineItemsRewards
import app.fenteto.android.network.models.rewards.RewardPointsDetails
import app.fenteto.android.network.models.rewards.RewardsData
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import app.loader.CartViewModel2
import app.loader.RewardsViewModel
import app.network.requests.RewardsRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import theme.PriceUtils
import utils.toRatioValue
import java.util.Locale

class RewardsFragment : BaseFragment<RewardsViewModel, FragmentRewardsComposeBinding, RewardsRepository>(),
    AMSTitleBarListener,
    AMSRedeemRewardsListener {

    /**
     * Upper limit for typed points in onRedeemClick; a larger entry is refused with the
     * max-balance message.
     */
    var maxPoints = 0
    var isLoaded = false
    var pointsBalance = ""
    var lastInput=""
    var titleText = ""
    /**
     * Profile id, or 0 when no profile is stored; it is sent as the user id in every discount
     * request.
     */
    var userId = 0L
    /**
     * Supplies the points ratio and the cart maximum discount; while it is null, getPointsToPrice
     * yields "" and the max message shows maxPoints.
     */
    var rewardsData: RewardsData? = null

    var pointsValue = 0.0
    /**
     * Lower bound compared as a double, so with 50.0 an entry of "49" is refused and "50" passes.
     */
    var minimumPoints = 0.0

    val  pointsDetails: RewardPointsDetails = RewardPointsDetails()
    var redeemInProgress = false

    val cartViewModel: CartViewModel2 by activityViewModels()

/**
 * Every refused entry ends here, so the flag is cleared and the spinner hidden before the text is
 * handed to RewardsCallbacks in mode 2.
 */
fun showMessage(message: String) {
    redeemInProgress = false
    binding.progressBar.visibility = View.GONE
    AMSLanguageUtils.downloadLanguageModel(message, RewardsCallbacks(this, 2))
}
    override fun provideApplication(): Application = requireActivity().application
    /**
     * An empty entry gives "" without converting; an Int overflow or a malformed ratio throws
     * inside the try and also gives "".
     */
    override fun getPointsToPrice(point: String): String {
        return if (point.isNotEmpty()) {
            try {
                convertPointsToPrice(
                    point.toInt(),
                    rewardsData?.wc_points_rewards_redeem_points_ratio
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
        } else ""
    }

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentRewardsComposeBinding {
        return FragmentRewardsComposeBinding.inflate(inflater,viewGroup,false)
    }

    override fun createUiState(): RewardsRepository {
       return RewardsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModelClass() = RewardsViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the fragment as owner, the handler is active only while the fragment is started and
        // is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            BackPressHandler(this, 13)
        )
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton,this)
    }

    override fun onRedeemClick(points: String) {
        // Hides the keyboard before validating; this is skipped when the view or activity is
        // already gone.
        view?.let { view ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        val context= requireContext()
        // A user who is not logged in is stopped before the flag is set, so nothing is left to
        // clear.
        if(!ensureLoggedIn(context,this)){return}
        // A second tap is dropped here; a refused entry (showMessage) or the redeem's answer clears the flag.
        if (redeemInProgress)return
        redeemInProgress = true
        // Recorded whether the input is accepted or rejected, before the redeem's answer reads it:
        // an answer that is already in comes back while redeemPoints registers its observer.
        lastInput = points
        // TextUtils.isDigitsOnly returns true for an empty string, which is why the empty case is
        // checked inside this branch.
        if (TextUtils.isDigitsOnly(points)) {
            if (points.isEmpty()) {
                showMessage("Please enter your reward points")
            } else {
                try {
                    // toInt throws NumberFormatException for digit strings beyond Int range, such
                    // as "9999999999", which leads to the "smaller number" message.
                    if (points.toInt() > maxPoints) {
                        var max = resources.getString(R.string.max_balance) + " " + maxPoints
                        // With a cart maximum discount, the limit is shown in points instead: the
                        // discount is rounded to two decimals, e.g. "5.678" becomes 5.68, then
                        // converted by calculateDiscount.
                        if (rewardsData?.wc_points_rewards_cart_max_discount != null) {
                            val discountValue =
                                rewardsData?.wc_points_rewards_cart_max_discount!!.toFloat()


                            var discountAmount = String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                discountValue
                            ).toFloat()

                            val pointDiscount = calculateDiscount(
                                rewardsData?.wc_points_rewards_redeem_points_ratio,
                                discountAmount.toDouble()
                            )

                            max = resources.getString(R.string.max_balance) + " " + pointDiscount
                        }
                        showMessage(max)
                    } else if (points == "0") {
                        showMessage("Please enter your reward points")
                    } else if (points.toDouble() < minimumPoints) {
                        showMessage("You haven't met the minimum points to redeem")
                    } else {
                        redeemPoints(points)
                    }
                } catch (e: NumberFormatException) {
                    showMessage("Please enter a smaller number")
                }
            }
        } else {
            showMessage("Please enter digits")
        }
    }

    override fun onResume() {
        super.onResume()
        // The host is cast to HomeActivity, so any other host activity throws ClassCastException
        // here and in onStop.
        requireActivity().let {
            (it as HomeActivity).onFragmentResumed()
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().let {
            (it as HomeActivity).onFragmentStopped()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val info = ApiData.getInstance()
        val data = info.getDefaultData(requireContext())
        val profileData = ApiData.getInstance().getUserProfileData(requireContext())
        userId = profileData?.id ?: 0L
        val rewardsTitle = resources.getString(R.string.rewards)
        var rewardsText=rewardsTitle

        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.OTHER_TEXT)
        rewardsText = getString(R.string.no_data_found)
        // The no-data text replaces the title text and is sent for translation with mode 0.
        AMSLanguageUtils.downloadLanguageModel(rewardsText, RewardsCallbacks(this, 0))
        binding.rewardsRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
         pointsBalance = profileData?.ams_rewards_points_balance.toString()
        // An empty or "0" balance is shown as "0points"; any other balance is followed directly by
        // "points".
        if (pointsBalance.isEmpty()||pointsBalance=="0"){
            binding.amsTitleBar.setOtherText("0" + "points")
        }else{
            binding.amsTitleBar.setOtherText(pointsBalance + "points")
        }

        binding.cvRedeemRewards.setListener(this)
        binding.amsTitleBar.setTitleBarListener(this)
        // The settings URL is forced with !!, so default data without that endpoint throws here.
        viewModel.getRewardsData(data.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        val progress = binding.progressBar
        progress.visibility = View.VISIBLE
        // Bound to viewLifecycleOwner, so this observer is dropped when the view is destroyed and
        // added again by the next onViewCreated.
        viewModel.rewardsLiveData.observe(viewLifecycleOwner, Observer(RewardsCallbacks(this, 1)))
    }

    fun redeemPoints(points: String) {
        val data = ApiData.getInstance().getCartProducts(requireContext())
        val lineItems = arrayListOf<LineItemsRewards>()
        data.forEach {
            val line = LineItemsRewards()
            // Cart entries whose id is 0 are sent by their variation id; the quantity is converted
            // to Int.
            if (it.id == 0L) {
                line.product_id = it.variationId.toString()
            } else {
                line.product_id = it.id.toString()
            }
            line.quantity = it.quantity.toInt()
            lineItems.add(line)
        }
        val discountModel = EffectiveRewardsDiscountModel(userId.toString(), points, lineItems)

        val data1 = ApiData.getInstance().getDefaultData(requireContext())
        val url = data1.api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl!!
        viewModel.applyRewardsDiscount(url, discountModel)
        // The observer is added on the first redeem only, and it receives every later result.
        if (!viewModel.discountLiveData.hasObservers()) {
            // Because the observer is bound to viewLifecycleOwner, it is removed with the view, so
            // the first redeem after the view is recreated registers it again.
            viewModel.discountLiveData.observe(viewLifecycleOwner, Observer(RewardsCallbacks(this, 3)))
        }
    }

/**
 * Turns points into a money amount with no currency symbol, using a ratio written as points, then
 * ":", then price.
 */
fun convertPointsToPrice(
    inputPoints: Int,
    ratio: String?
): String {
    val card = ApiData.getInstance().getSettingsData(requireContext())
    val info = ApiData.getInstance()
    val data = info.getDefaultData(requireContext())
    val curSymbol = data.currency_symbol
    if (ratio != null) {
        val redeemPointsRatio = ratio
        val ratioValues = redeemPointsRatio.split(":")
        val priceValue = ratioValues[1]
        val pointsValue = ratioValues[0]

        // For 250 points and ratio "100:1", 250 is divided by the converted 100 and multiplied by
        // the converted 1.
        val pToPValue = inputPoints / toRatioValue(pointsValue.toFloat()) * toRatioValue(priceValue.toFloat())
        val pricePToValue = pToPValue.toString()
        // The amount is formatted with the settings data and the symbol, then the symbol is
        // stripped; a null symbol strips nothing.
        return PriceUtils.formatCurrency(pricePToValue, card, curSymbol).replace(curSymbol ?: "","")
    }
    return ""
}

/**
 * Reverses convertPointsToPrice: a money amount is divided by the price part and multiplied by the
 * points part, and the Double's plain text is returned unformatted, or "" when the ratio is null.
 */
fun calculateDiscount(
    ratio: String?,
    discountValue: Double
): String {
    if (ratio != null) {
        val redeemPointsRatio = ratio
        val ratioValues = redeemPointsRatio.split(":")
        val pointsValue = toRatioValue(ratioValues[0].toFloat())

        val pToPValue = discountValue / toRatioValue(ratioValues[1].toFloat()) * pointsValue
        return pToPValue.toString()
    }

    return ""
}
}
