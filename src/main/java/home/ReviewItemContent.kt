/*
 * Renders one review card inside a lazy list. An instance is invoked with an item scope and an
 * index, looks up that review, and lays out three rows: the reviewer and an optional verified
 * label, the rating with its number and a formatted date, and the first line of the review as
 * plain text. Colours, sizes and the verified toggle come from the styles object, and the current
 * paragraph font is preferred over the default family. Each shown string starts as its raw value
 * in remembered state and is replaced when a language utility callback delivers a value, so the
 * text may change after it first appears.
 */
package home

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.fenteto.android.network.models.reviews.ReviewDataItem

import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

import theme.NetworkUtils
import theme.RatingBar2

/**
 * Because it implements the composable function type (LazyItemScope, Int) -> Unit, an instance can
 * be passed wherever indexed item content of that shape is expected.
 */
class ReviewItemContent(
    private val reviews: List<ReviewDataItem>,
    private val styles: ReviewsFragmentNew
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override operator fun invoke(itemScope: LazyItemScope, index: Int) {

        // The caller must pass an index in 0 until reviews.size, or this lookup throws.
        val item = reviews[index]
        // Padding comes before clip, border and background, so the 9dp margin stays outside the
        // rounded outline. With a top padding of zero, stacked cards are separated only by each
        // card's 9dp bottom padding.
        Column(
            modifier = Modifier
                .padding(
                    start = 9.dp,
                    top = 0.dp,
                    end = 9.dp,
                    bottom = 9.dp
                )
                .clip(RoundedCornerShape(10.dp))
                .border(
                    width = 1.dp,
                    color = AMSThemeColorUtils.getProductDetailReviewBorderColor(),
                    RoundedCornerShape(10.dp)
                )
                .background(styles.reviewBackgroundColor),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.padding(
                    start = 14.dp,
                    top = 14.dp,
                    end = 14.dp,
                    bottom = 0.dp
                ),
                horizontalArrangement = Arrangement.Start
            ) {

                // Keying on the reviewer string resets the state to the raw name whenever the
                // item's reviewer changes. Until the callback fires, the untouched name is shown.
                val reviewer = remember(item.reviewer) {
                    mutableStateOf(item.reviewer)
                }
                // This call runs on every recomposition of the row, and each value it delivers
                // overwrites the state.
                AMSLanguageUtils.downloadLanguageModel(item.reviewer) { value ->
                    reviewer.value = value
                }


                Text(
                    text = reviewer.value,
                    color = styles.primaryTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: styles.defaultFontFamily
                )

                // With no key, this state survives recompositions of this slot and only changes
                // when the callback below delivers a value.
                val verified = remember {
                    mutableStateOf("Verified")
                }
                AMSLanguageUtils.downloadLanguageStaticModel("Verified") { value ->
                    verified.value = value
                }


                // The label is always laid out; it stays empty unless the review is verified and the label is enabled
                Text(
                    text = if (styles.showVerifiedLabel && item.verified) verified.value else "",
                    color = styles.secondaryTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: styles.defaultFontFamily,
                    modifier = Modifier.padding(start = 6.dp, end = 6.dp, bottom = 0.dp)
                )

            }
            Row(
                modifier = Modifier.padding(
                    start = 14.dp,
                    top = 11.3.dp,
                    end = 14.dp,
                    bottom = 0.dp
                ),
                horizontalArrangement = Arrangement.Start
            ) {
                // The bar is drawn first in the row, so the numeric rating text follows it.
                RatingBar2().show(0, item.rating, 1.dp)
                // The numeric form of the rating, such as 4 or 4.5, is keyed on the rating so that
                // a different review resets it.
                val rating = remember(item.rating) {
                    mutableStateOf(item.rating.toString())
                }
                AMSLanguageUtils.downloadLanguageModel(item.rating.toString()) { value ->
                    rating.value = value
                }

                Text(
                    text = rating.value,
                    color = styles.ratingTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: styles.defaultFontFamily,
                    modifier = Modifier.padding(start = 6.dp, end = 6.dp, bottom = 0.dp)
                )

                // Weight only works inside a Row. This spacer takes all leftover width, which
                // pushes the date to the trailing edge.
                Spacer(modifier = Modifier.weight(1f))

                // The date is reformatted on each composition using the pattern built from the
                // configured date format. The remember below is keyed on the result, so the state
                // resets only when the formatted text differs.
                val date = NetworkUtils.formatDate(
                    item.date_created, NetworkUtils.formatPattern(
                        styles.defaultData.date_format
                    )
                )

                val dateString = remember(date) {
                    mutableStateOf(date)
                }
                AMSLanguageUtils.downloadLanguageModel(date) { value ->
                    dateString.value = value
                }
                Text(
                    text = dateString.value,
                    color = styles.secondaryTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: styles.defaultFontFamily
                )

            }
            Row(
                modifier = Modifier.padding(
                    start = 14.dp,
                    top = 11.3.dp,
                    end = 14.dp,
                    bottom = 20.dp
                ),
                horizontalArrangement = Arrangement.Start

            ) {

                // Strip paragraph tags and keep only the first line of the review
                var reviewsText = item.review
                // Only the exact literal tags are removed. A tag with attributes, such as one
                // carrying a class, survives until the HTML parse.
                reviewsText = reviewsText.replace("<p>", "")
                reviewsText = reviewsText.replace("</p>", "")
                if (reviewsText.contains("\n")) {
                    // Example: "<p>Great</p>\nThanks" becomes "Great\nThanks" after tag removal,
                    // and then "Great".
                    reviewsText = reviewsText.substring(0, reviewsText.indexOf("\n"))
                }

                val review = remember(reviewsText) {
                    // Compact-mode parsing turns the remaining markup and entities into plain
                    // text, so "&amp;" is displayed as "&".
                    mutableStateOf(Html.fromHtml(reviewsText, Html.FROM_HTML_MODE_COMPACT).toString())
                }
                // The same parse is repeated to build the callback's input, which keeps it
                // identical to the initial state value.
                AMSLanguageUtils.downloadLanguageModel(Html.fromHtml(reviewsText, Html.FROM_HTML_MODE_COMPACT).toString()) { value ->
                    review.value = value
                }

                Text(
                    text = review.value,
                    color = styles.primaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: styles.defaultFontFamily
                )
            }
        }
    }

}
