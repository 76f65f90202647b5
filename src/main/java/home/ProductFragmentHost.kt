/*
 * Abstract base of the reviews screen; it casts itself to BillingFragmentHost when drawing, so it
 * works only as that subclass. onViewCreated resolves the product id, reads the verification
 * settings into flags, points the paging model's query and filters at that product, and starts two
 * observers before calling loadRating. loadRating asks for the rating summary, and each summary
 * that arrives through searchLiveData goes to showRating, which replaces the compose content.
 * renderReviews draws the summary and star bars and lists reviews from the model's pagingFlow,
 * which also supplies the bar counts. The companion's refreshBilling decides where the
 * write-review button leads.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.paging.compose.collectAsLazyPagingItems
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProductReviewsBinding
import app.fenteto.android.dao.DispatchLambda
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.reviewRating.ReviewRatingData
import app.fenteto.android.network.models.reviews.ReviewDataItem
import app.loader.CartViewModel2
import app.loader.PagedItemsViewModel
import app.network.requests.ReviewRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.NetworkUtils
import theme.ProductUtils
import theme.RatingBar2

/**
 * A product's reviews: the average rating with the count of each star, the write-review button
 * (when the store lets anyone review) and the reviews, page by page. The screen is opened as
 * [BillingFragmentHost]; the review cards read their colours and fonts from here.
 */
abstract class ProductFragmentHost :
    BaseFragment<PagedItemsViewModel, FragmentProductReviewsBinding, ReviewRepository>(), AMSTitleBarListener {

    /**
     * Set at the start of onViewCreated; loadRating and the paging query read it, so neither may
     * run before the view is created.
     */
    lateinit var defaultData: DefaultData

    /** The product whose reviews are shown (the "product_id" argument, else the selected product). */
    var productId: Long = 0

    /** Reviews already at hand; empty means the reviews are loaded page by page. */
    @JvmField
    var reviewList: List<ReviewDataItem> = emptyList()

    /** Whether all reviews are listed (paged) rather than only [reviewList]. */
    @JvmField
    var showAll: Boolean = true

    /** Whether the write-review button shows (the store does not require a verified buyer). */
    @JvmField
    var showWriteButton: Boolean = false

    /** Whether a review by a buyer of the product is labelled "Verified". */
    var showVerifiedLabel: Boolean = true
    val showVerified: Boolean get() = showVerifiedLabel

    /**
     * Activity-scoped model; its reviewProductId is observed in onViewCreated to reload the
     * summary.
     */
    val cartViewModel: CartViewModel2 by activityViewModels()

    // The review cards' style.
    val reviewBackgroundColor: Color = AMSThemeColorUtils.getProductDetailBackColor()
    /**
     * cardBackgroundColor and textColor are read-only aliases of the fields before them, so
     * changing a colour means changing the field.
     */
    val cardBackgroundColor: Color get() = reviewBackgroundColor
    val primaryTextColor: Color = AMSThemeColorUtils.getProductDetailPrimaryColor()
    val textColor: Color get() = primaryTextColor
    val secondaryTextColor: Color = AMSThemeColorUtils.getProductDetailSecondaryColor()
    val ratingTextColor: Color = AMSThemeColorUtils.getProductDetailSecondary2Color()
    /**
     * Falls back to the default family when the utility returns null; the texts below also use it
     * when the heading or paragraph font is null.
     */
    val defaultFontFamily: FontFamily = AMSFontUtils.getReviewScreenFont() ?: FontFamily.Default

    override fun getViewModelClass(): Class<PagedItemsViewModel> = PagedItemsViewModel::class.java

    override fun createUiState(): ReviewRepository =
        ReviewRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductReviewsBinding =
        FragmentProductReviewsBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Resolution order: a numeric string argument, then a non-zero long argument, then the
        // selected product's id when that product is a Value, else 0. For example, an argument
        // "abc" with a selected Value of id 9 gives 9.
        productId = arguments?.getString("product_id")?.toLongOrNull()
            ?: arguments?.getLong("product_id", 0L)?.takeIf { it != 0L }
            ?: (ApiData.getInstance().selectedProduct.first as? Value)?.id ?: 0L
        // Settings that are not found leave the defaults (no write button, verified label shown),
        // and when an id repeats, the last entry wins. For example, verification_required "no"
        // shows the write-review button, and any other value hides it.
        ApiData.getInstance().getSettingsData(requireContext())?.forEach { setting ->
            when (setting.id) {
                "woocommerce_review_rating_verification_required" -> showWriteButton = setting.value == "no"
                "woocommerce_review_rating_verification_label" -> showVerifiedLabel = setting.value == "yes"
            }
        }
        // The root is transparent, so whatever lies behind the fragment shows through.
        binding.root.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.reviews))

        // Query and filters are set before anything is drawn, since renderReviews collects
        // pagingFlow; a missing URL leaves an empty query, and a product id of 0 is sent as it is.
        viewModel.query = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl.orEmpty()
        viewModel.filters = hashMapOf("product_id" to productId)
        // Every result, success or not, redraws the screen through showRating.
        viewModel.searchLiveData.observe(viewLifecycleOwner) { showRating(it) }
        // A review written from here (and approved) shows up at once.
        cartViewModel.reviewProductId.observe(viewLifecycleOwner) { if (it == productId) loadRating() }
        // The first summary request; later ones come from the reviewProductId observer.
        loadRating()
    }

    /** Loads the rating summary of the product. */
    fun loadRating() {
        // Without a network, only the no-internet image shows and no request is made.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.ivNoInternet.visibility = View.VISIBLE
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
            return
        }
        // Hides any image left from an earlier offline attempt; showRating hides the progress bar
        // once a result arrives.
        binding.ivNoInternet.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        val url = defaultData.api_version_info?.api_ams_wc_get_review_rating?.apiUrl ?: return
        viewModel.getReviewRating(url, hashMapOf("product_id" to productId))
    }

    /** The rating summary came: the screen is drawn with it. */
    private fun showRating(result: Resource<ReviewRatingData>) {
        binding.progressBar.visibility = View.GONE
        // Any result other than a success draws the screen with an empty ReviewRatingData, so the
        // page still appears.
        val rating = (result as? Resource.Success)?.value ?: ReviewRatingData()
        // The cast requires this instance to be a BillingFragmentHost, and any other subclass
        // throws ClassCastException here; the lambda is then cast to a composable function type
        // without a check.
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(
            ReviewsComposeLambda(this as BillingFragmentHost, rating, 0) as @Composable () -> Unit
        )
    }

    /** Opens [fragment] over this screen. */
    fun show(fragment: Fragment) = addChildFragment(fragment)

    /** The same screen as [renderReviews], under the name the review lambdas call. */
    @Composable
    fun renderReview(
        rating: ReviewRatingData,
        showWrite: Boolean,
        reviews: List<*>,
        showAll: Boolean,
        onWriteReview: () -> Unit
    ) = renderReviews(rating, showWrite, reviews, showAll, onWriteReview)

    /**
     * The reviews screen: [rating] with a bar per star, the write-review button when [showWrite],
     * then the [reviews] at hand, or every review page by page when [showAll].
     */
    @Composable
    fun renderReviews(
        rating: ReviewRatingData,
        showWrite: Boolean,
        reviews: List<*>,
        showAll: Boolean,
        onWriteReview: () -> Unit
    ) {
        val host = this as BillingFragmentHost
        // The same lazy paging items feed the star bars and, in paged mode, the list, so the bars
        // change as more pages load.
        val pages = viewModel.pagingFlow.collectAsLazyPagingItems()
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A numeric average is shown with one decimal in the default locale, so "4.66"
                // shows as 4.7 (or 4,7 where the locale uses a decimal comma); a null or
                // non-numeric value shows 0.0.
                Text(
                    text = rating.average_rating?.toFloatOrNull()?.let { String.format("%.1f", it) } ?: "0.0",
                    color = primaryTextColor,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.getCurrentHeadingFont() ?: defaultFontFamily
                )
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    RatingBar2().show(0, rating.average_rating?.toFloatOrNull() ?: 0f, 2.dp)
                    // Only a count of exactly 1 takes the singular word, so 0 reads "0 reviews".
                    Text(
                        text = "${rating.rating_count} ${if (rating.rating_count == 1) "review" else "reviews"}",
                        color = secondaryTextColor,
                        fontSize = 12.sp,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: defaultFontFamily
                    )
                }
            }
            // One bar per star, from 5 down; the loaded reviews give each star's share.
            val loaded = (0 until pages.itemCount).mapNotNull { pages.peek(it) }
            // Shares are taken over the loaded reviews only, not rating_count, and peek reads them
            // without requesting more pages. With loaded ratings 5, 5, 4, 1: star 5 gets 0.5 and
            // 2, star 4 gets 0.25 and 1, stars 3 and 2 get 0 and 0, and star 1 gets 0.25 and 1.
            // With no loaded reviews, every bar gets 0.
            for (star in 5 downTo 1) {
                val count = loaded.count { it.rating == star }
                val weight = if (loaded.isEmpty()) 0f else count.toFloat() / loaded.size
                render(star, weight, count)
            }
            if (showWrite) {
                Box(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, AMSThemeColorUtils.getProductDetailReviewBorderColor(), RoundedCornerShape(6.dp))
                        .clickable { onWriteReview() }
                        .padding(12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = getString(R.string.write_a_review),
                        color = primaryTextColor,
                        fontSize = 12.sp,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: defaultFontFamily
                    )
                }
            }
            // Paged mode (DispatchLambda kind 21 over the paging items) is used when showAll is
            // set or no reviews were given; otherwise the given list is drawn. Both are cast to
            // the list-builder type without a check.
            @Suppress("UNCHECKED_CAST")
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                content = if (showAll || reviews.isEmpty()) {
                    DispatchLambda(21, pages, host) as LazyListScope.() -> Unit
                } else {
                    DispatchLambda(reviews, host) as LazyListScope.() -> Unit
                }
            )
        }
    }

    /** The bar of [star] stars: [weight] is its share of the reviews, [count] their number. */
    @Composable
    fun render(star: Int, weight: Float, count: Int) {
        // The track uses the border colour and is filled from the left by the weight clamped to
        // 0..1; a weight of 0 draws only the track.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed widths of the star label and the count keep every bar's track the same
            // length.
            Text(text = "$star", color = secondaryTextColor, fontSize = 12.sp, modifier = Modifier.width(16.dp))
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(AMSThemeColorUtils.getProductDetailReviewBorderColor())
            ) {
                if (weight > 0f) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(weight.coerceIn(0f, 1f))
                            .height(6.dp)
                            .background(AMSThemeColorUtils.getProductRedColor())
                    )
                }
            }
            Text(
                text = "$count",
                color = secondaryTextColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 8.dp).width(28.dp)
            )
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    companion object {
        /**
         * The write-review button was tapped: a signed-in user, or anyone where the store lets
         * guests review, gets the write-review screen; others are sent to login first.
         */
        @JvmStatic
        fun refreshBilling(host: ProductFragmentHost) {
            // A signed-in user, or any user when the store does not require verification, gets
            // ProductFragmentAction kind 0; everyone else gets LoginFragment opened over this
            // screen as a child.
            if (ProductUtils.isLoggedIn(host.requireContext()) || host.showWriteButton) {
                ProductFragmentAction(host, 0).invoke()
            } else {
                host.show(LoginFragment())
            }
        }
    }
}
