/*
 * Checks a review form and posts it. Invoke first copies every form value, then runs the checks in
 * order. The first check that fails shows a toast and returns, so nothing is sent. When all checks
 * pass, it shows the progress bar and hands a map of fields to PagedItemsViewModel.postReview.
 */
package home

import android.util.Patterns
import android.view.View
import androidx.compose.runtime.MutableState
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentNewReviewNewBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.loader.PagedItemsViewModel
import theme.CartNavigator
import java.util.HashMap
import kotlin.jvm.internal.Ref

class ReviewSubmitAction(
    val fragment: NewReviewFragment,
    val rating: MutableState<Int>,
    val isLoggedIn: Ref.BooleanRef,
    val reviewerName: MutableState<String>,
    val isGuest: Ref.BooleanRef,
    val reviewerEmail: MutableState<String>,
    val reviewText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val ratingVal = rating.value
        val isUserLogin = isLoggedIn.element
        val name = reviewerName.value
        val isUserGuest = isGuest.element
        val email = reviewerEmail.value
        val review = reviewText.value
        with(fragment) {
            CartNavigator.hideKeyboard(this)

            // A rating is required only while the fragment is in guest mode; a rating of 0 means
            // none was chosen.
            if (isGuestMode && ratingVal == 0) {
                CartNavigator.showToast(this, getString(R.string.rating_req))
                return@with
            }

            if (review.isEmpty()) {
                CartNavigator.showToast(this, getString(R.string.review_req))
                return@with
            }

            // The name is required only for a user who is not logged in, and both email checks
            // below are skipped for guests.
            if (!isUserLogin && name.isEmpty()) {
                CartNavigator.showToast(this, getString(R.string.name_err))
                return@with
            }

            if (!isUserGuest && email.isEmpty()) {
                CartNavigator.showToast(this, getString(R.string.err_email))
                return@with
            }

            if (!isUserGuest && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                CartNavigator.showToast(this, getString(R.string.emaillenvalid))
                return@with
            }

            val progressBar = getBinding<FragmentNewReviewNewBinding>().progressBar
            progressBar.visibility = View.VISIBLE

            val vm = getViewModel<PagedItemsViewModel>()
            // The review endpoint must be configured; the !! throws if it is null.
            val url = defaultData.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!
            val map: HashMap<String, Any> = HashMap()

            map["review"] = review

            // Determine product ID: the fragment's own, else the currently selected product
            val productIdArg = productId
            if (productIdArg == null) {
                // With no selected product the id falls back to 0; a first element that is not a
                // Value throws on the cast.
                val selected = ApiData.getInstance().selectedProduct?.first as Value?
                map["product_id"] = selected?.id ?: 0L
            } else {
                map["product_id"] = productIdArg
            }

            map["reviewer_email"] = email

            // The rating is sent only when the fragment's showRating flag is set; the other fields
            // are always sent.
            if (showRating) {
                map["rating"] = ratingVal
            }

            map["reviewer"] = name

            vm.postReview(url, map)
        }
    }

}
