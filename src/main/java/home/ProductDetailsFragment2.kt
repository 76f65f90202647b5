/*
 * Sets up a review form whose inputs live in Compose state and whose submission goes to
 * ReviewSubmitAction along with those state holders. onViewCreated first fixes the screen's flags
 * (product id, whether ratings show, guest mode) so renderContent can read them as plain fields.
 * It then sets up the title bar, starts observing the model's filterLiveData and sets the compose
 * content. Form values exist only in remembered state inside renderContent, so they are lost when
 * the compose content is recreated. showResultDialog is the way out: it shows the answer and, on
 * success, leaves the screen.
 */
package home

import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentNewReviewNewBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.loader.CartViewModel2
import app.loader.PagedItemsViewModel
import app.network.requests.ReviewRepository
import app.support.BaseFragment
import app.support.FunctionObserver
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.ProductUtils
import kotlin.jvm.internal.Ref

/**
 * Write a review of a product: the rating (when the store rates reviews), the reviewer's name
 * and email (when not signed in) and the review text. The "product_id" argument names the
 * product; without it the selected product is reviewed. The store's answer is shown in a dialog.
 */
class ProductDetailsFragment2 :
    BaseFragment<PagedItemsViewModel, FragmentNewReviewNewBinding, ReviewRepository>(), AMSTitleBarListener {

    /**
     * Set at the start of onViewCreated; isGuestMode is computed from it right after.
     */
    lateinit var defaultData: DefaultData

    /** The reviewed product (null: the selected product). */
    var productId: Long? = null

    /** Whether the review carries a rating (the store's review-rating setting). */
    var showRating = false

    /** The store sells without accounts: a rating is required and the email is not checked. */
    var isGuestMode = false

    /**
     * Scoped to the activity, so every fragment of the same activity that requests CartViewModel2
     * this way shares this instance.
     */
    val cartViewModel: CartViewModel2 by activityViewModels()

    /**
     * Read once when the fragment object is constructed; the submit button fills with textColor,
     * and empty stars use secondaryTextColor.
     */
    val textColor: Color = AMSThemeColorUtils.getProductDetailPrimaryColor()
    val secondaryTextColor: Color = AMSThemeColorUtils.getProductDetailSecondaryColor()

    override fun getViewModelClass(): Class<PagedItemsViewModel> = PagedItemsViewModel::class.java

    override fun createUiState(): ReviewRepository =
        ReviewRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewReviewNewBinding =
        FragmentNewReviewNewBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    /** The screen's binding or model as the type the caller asks for. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getBinding(): T = binding as T

    @Suppress("UNCHECKED_CAST")
    fun <T> getViewModel(): T = viewModel as T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // The string argument is parsed first; if it is missing or not a number, the long argument
        // is tried, and 0 counts as absent. For example, "42" gives 42, while "abc" makes getLong
        // return its default 0, so productId stays null.
        productId = arguments?.getString("product_id")?.toLongOrNull()
            ?: arguments?.getLong("product_id", 0L)?.takeIf { it != 0L }
        // True only when the settings list contains that id with the value "yes"; a null list or a
        // missing entry leaves ratings off.
        showRating = ApiData.getInstance().getSettingsData(requireContext())
            ?.any { it.id == "woocommerce_enable_review_rating" && it.value == "yes" } == true
        // Service values 2 and 4 turn guest mode on; any other value turns it off.
        isGuestMode = defaultData.service == 4 || defaultData.service == 2
        binding.newReviewRoot.setBackgroundColor(AMSThemeColorUtils.getProductDetailBackColor().toArgb())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.write_a_review))
        // Bound to the view's lifecycle, so the handler stops receiving once the view is gone.
        viewModel.filterLiveData.observe(viewLifecycleOwner, FunctionObserver(ResultObserver(this, 1), 11))
        binding.composeView.setContent { reviewContent() }
    }

    /** The review form. */
    @Composable
    fun reviewContent() = renderContent()

    @Composable
    fun renderContent() {
        val loggedIn = ProductUtils.isLoggedIn(requireContext())
        val profile = ApiData.getInstance().getUserProfileData(requireContext())
        // The form state is remembered per composition: it survives recomposition but starts over
        // if the compose content is set again.
        val rating = remember { mutableStateOf(0) }
        // For a signed-in user, the name is the profile's name; otherwise it is the first and last
        // names joined by a space with nulls skipped. So a first name alone gives just that name,
        // and no profile gives an empty string.
        val name = remember {
            mutableStateOf(if (loggedIn) profile?.name ?: listOfNotNull(profile?.first_name, profile?.last_name).joinToString(" ") else "")
        }
        val email = remember { mutableStateOf(if (loggedIn) profile?.email.orEmpty() else "") }
        val review = remember { mutableStateOf("") }
        // The two flags are wrapped in fresh holders on each composition, and the state objects
        // themselves, not their current values, are passed to ReviewSubmitAction.
        val isLoggedIn = Ref.BooleanRef().apply { element = loggedIn }
        val isGuest = Ref.BooleanRef().apply { element = isGuestMode }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            ReviewTitleComposable(this@ProductDetailsFragment2)
            if (showRating) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Star n is filled when n is at most the rating, and tapping it sets the
                    // rating to n. A rating of 3 shows three filled and two empty stars, and the
                    // starting 0 shows all five empty.
                    for (star in 1..5) {
                        Text(
                            text = if (star <= rating.value) "★" else "☆",
                            color = if (star <= rating.value) AMSThemeColorUtils.getProductRedColor() else secondaryTextColor,
                            fontSize = 28.sp,
                            modifier = Modifier.clickable { rating.value = star }
                        )
                    }
                }
            }
            // Signed-in users never see these fields, but their prefilled profile values are still
            // passed to the submit action.
            if (!loggedIn) {
                OutlinedTextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    label = { Text(getString(R.string.review_reviewer_name)) },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    label = { Text(getString(R.string.review_reviewer_email)) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            OutlinedTextField(
                value = review.value,
                onValueChange = { review.value = it },
                label = { Text(getString(R.string.review_text)) },
                modifier = Modifier.fillMaxWidth().height(140.dp)
            )
            // The button inverts the page colours: its fill is the text colour and its label uses
            // the background colour.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(textColor)
                    .clickable(onClick = ReviewSubmitAction(this@ProductDetailsFragment2, rating, isLoggedIn, name, isGuest, email, review))
                    .padding(14.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = getString(R.string.review_submit),
                    color = AMSThemeColorUtils.getProductDetailBackColor(),
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                )
            }
        }
    }

    /**
     * Shows the store's answer: [message] under [title] with a [button] (OK by default). After a
     * [success] the dialog's button closes this screen.
     */
    fun showResultDialog(title: String?, message: String, button: String?, success: Boolean) {
        // An answer that arrives after the screen has gone is dropped, since requireContext would
        // throw otherwise.
        if (!isAdded) return
        // A successful answer makes the dialog non-cancelable, so its button, which leaves the
        // screen, is the only way to close it. A failed one can be dismissed, and the form keeps
        // its input.
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setCancelable(!success)
            .setPositiveButton(button ?: getString(android.R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                // The back press goes through the activity's dispatcher, so the same back handling
                // as the system back button takes the user off this screen.
                if (success) requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            .show()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }
}
