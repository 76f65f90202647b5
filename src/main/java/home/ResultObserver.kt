/*
 * Gives one callback type for many observed results, where kind decides both how target is cast
 * and what is done with the result. Kinds 0 to 2 update the review-list, review-submission and
 * page-list fragments from Resource results. Kinds 3 and 9 set text on a payments or shipping
 * value, kind 6 loads filter data, and every other kind passes a Boolean to a target function. A
 * target or result of the wrong type for its kind throws at the cast.
 */
package home

import android.view.View
import app.fenteto.android.R
import home.SortComparator as ListComparator
import app.fenteto.android.databinding.FragmentNewReviewNewBinding
import app.fenteto.android.databinding.FragmentPageListComposeBinding
import app.fenteto.android.databinding.FragmentProductFilterComposeBinding
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.pagesData.PagesData
import app.fenteto.android.network.models.submitReview.SubmitReviewData
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.payments.AMSPaymentsComposeValue
import com.obvomex.baselibrary.shipping.AMSShippingComposeValue

class ResultObserver(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        when (kind) {
            // Only a success reloads the list; failures and loading states are ignored.
            0 -> if (result is Resource.Success<*>) {
                (target as ReviewListFragment).reloadData()
            }
            1 -> {
                val result = result as Resource<*>
                val isSuccess = result is Resource.Success<*>
                val fragment = target as ProductDetailsFragment2
                (fragment.binding as FragmentNewReviewNewBinding).progressBar.visibility =
                    View.GONE
                // The progress bar is hidden before either outcome, and a loading state shows no
                // dialog.
                if (isSuccess) {
                    // Only an approved review stores its product id in the cart view model; any
                    // other status still shows the success dialog.
                    if (((result as Resource.Success<*>).value as SubmitReviewData).status == "approved") {
                        val viewModel = fragment.cartViewModel
                        val productId = (result.value as SubmitReviewData).product_id
                        viewModel.reviewProductId.value = productId
                    }
                    fragment.showResultDialog(
                        "Success",
                        "Your review has been submitted successfully",
                        "OK",
                        true
                    )
                } else if (result is Resource.Failure) {
                    // A failure whose error message is missing or "" shows the server_error string
                    // instead.
                    val message =
                        if (!result.errorBody?.message.isNullOrEmpty()) result.errorBody?.message
                            ?: "" else fragment.getString(R.string.server_error)
                    fragment.showResultDialog(null, message, null, false)
                }
            }
            2 -> {
                // A null result is skipped entirely, leaving the progress bar as it is.
                val result = result as Resource<PagesData?>?
                if (result != null) {
                    val fragment = target as PageListFragment

                    (fragment.binding as FragmentPageListComposeBinding).amsPageListView.hideProgressBar()
                    if (result is Resource.Success<*>) {
                        val pages = result.value as PagesData
                        // The sort is skipped for zero or one page.
                        if (pages.size > 1) {
                            pages.sortWith(ListComparator(3))
                        }
                        // New pages are appended to the fragment's pagesData, but the list view is
                        // built from this batch alone.
                        fragment.pagesData.addAll(pages)
                        val list = ArrayList<AMSPageListValue>()
                        for (item in pages) {
                            val value = AMSPageListValue()
                            value.itemTitle = item.title?.rendered
                            value.itemId = item.id.toString()
                            value.parentId = item.parent.toString()
                            list.add(value)
                        }
                        (fragment.binding as FragmentPageListComposeBinding).amsPageListView.createPageList(list)
                    } else if (result is Resource.Failure) {
                        // Only a network error shows the timeout view; other failures leave the
                        // list unchanged.
                        if (result.isNetworkError) {
                            (fragment.binding as FragmentPageListComposeBinding).amsPageListView.showTimeOut(
                                true
                            )
                        }
                    }
                }
            }

            3 -> (target as AMSPaymentsComposeValue).setText(result as String)
            4 -> (target as (Boolean) -> Unit).invoke(
                result as Boolean,
            )

            5 -> (target as (Boolean) -> Unit).invoke(
                result as Boolean,
            )

            6 -> {
                // The result must be a non-null list of Int, since null throws at the !! before
                // loadData runs; the second list passed is always empty.
                val displayUi = (target as ProductFilterFragment)
                (displayUi.binding as FragmentProductFilterComposeBinding).filterComposeView.loadData(
                    (result as List<Int>?)!!,
                    ArrayList()
                )
            }
            7 ->  (target as (Boolean) -> Unit).invoke(
                result as Boolean,
            )

            8 ->  (target as (Boolean) -> Unit).invoke(
                result as Boolean,
            )

            9 -> (target as AMSShippingComposeValue).setText(result as String)
            10 -> (target as (Boolean) -> Unit).invoke(
                result as Boolean,
            )

            else ->  (target as (Boolean) -> Unit).invoke(
                result as Boolean,
            )
        }
    }
}
