/*
 * Renders one review card in a lazy paged list, reading the review at the given index and leaving
 * the card empty while that entry is still a placeholder. The card has three rows: the reviewer
 * name with an optional verified label, then stars with the rating and the formatted date, then
 * the first line of the review text. Each shown string starts as the original text held in
 * remembered state. When the language utility's callback delivers a translation, that text
 * replaces it and Compose recomposes the Text. Colours, fonts and the verified switch come from
 * the ReviewStyles given at construction, and the paragraph font falls back to the style's default
 * family when it is null.
 */
package home

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import app.fenteto.android.network.models.reviews.ReviewDataItem
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.compose.roundedClip
import ui.compose.roundedColorBorder
import theme.RatingBar2
import theme.NetworkUtils

class ReviewItemContent2(
    val uiState: ReviewStyles,
    val reviews: LazyPagingItems<ReviewDataItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val utils = AMSLanguageUtils
        val utils1 = AMSFontUtils
        val c = uiState
        // Padding of 9 dp on the sides and bottom is set first and then wrapped by roundedClip and
        // roundedColorBorder, with radius 10 and a 1 dp width in the theme's review border colour;
        // the card background is added last.
        Column(
            modifier = roundedColorBorder(
                roundedClip(
                    Modifier.padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp), 10.0f
                ), 10.0f, 1.dp.value, AMSThemeColorUtils.productDetailReviewBorderColor
            ).background(c.cardBackgroundColor),
            verticalArrangement = Arrangement.Top,
            content = {
                val item = reviews[index
                ]
                if (item != null) {
                    // reviews[index] yields null for an entry not yet loaded, which leaves the
                    // card empty, and reading it also tells the pager which index is in use so it
                    // can fetch further pages.
                    Row(
                        modifier = Modifier.padding(14.dp, 14.dp, 14.dp, 0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // run only scopes the delegated state; the translation request is issued
                        // on every recomposition of this row, and each callback overwrites the
                        // state with its text.
                        var translatedState2 = kotlin.run {
                            // Keying on the reviewer resets the shown name to the untranslated
                            // text whenever this slot shows a different reviewer.
                            var state by remember(item.reviewer) { mutableStateOf(item.reviewer) }
                            utils.downloadLanguageModel(
                                item.reviewer,
                                callback = { translatedText -> state = translatedText })
                            state
                        }
                        val currentParagraphFont = utils1.currentParagraphFont
                        Text(
                            text = translatedState2,
                            color = c.textColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentParagraphFont
                                ?: c.defaultFontFamily
                        )
                        // The unkeyed remember keeps one label for the card's lifetime, and the
                        // translation is requested even when the label ends up hidden.
                        var translatedState3 = kotlin.run {
                            var state by remember { mutableStateOf("Verified") }
                            utils.downloadLanguageStaticModel(
                                staticText = "Verified",
                                callback = { translatedText -> state = translatedText })
                            state
                        }
                        val currentParagraphFont2 = utils1.currentParagraphFont
                        // The label becomes an empty string unless the style enables it and the
                        // review is verified, so the 6 dp horizontal padding stays in the row
                        // either way.
                        Text(
                            text = if (c.showVerified && item.verified)
                                translatedState3 else "",
                            modifier = Modifier.padding(6.dp, 0.dp),
                            color = c.secondaryTextColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentParagraphFont2
                                ?: c.defaultFontFamily
                        )
                    }
                    Row(
                        modifier = Modifier.padding(
                            14.0f.dp,
                            11.3f.dp,
                            14.dp,
                            0.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Stars are drawn from item.rating, next to the numeric rating text that
                        // follows.
                        RatingBar2().Stars(
                            0,
                            item.rating, 1.dp
                        )
                        var translatedState4 = kotlin.run {
                            // toString gives the text that is both shown and sent for translation,
                            // and keying on the rating resets it when the rating changes.
                            var state by remember(item.rating) { mutableStateOf(item.rating.toString()) }
                            utils.downloadLanguageModel(
                                item.rating.toString(),
                                callback = { translatedText -> state = translatedText })
                            state
                        }
                        val currentParagraphFont3 = utils1.currentParagraphFont
                        Text(
                            text = translatedState4,
                            modifier = Modifier.padding(6.dp, 0.dp),
                            color = c.ratingTextColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentParagraphFont3
                                ?: c.defaultFontFamily
                        )
                        // The weighted spacer takes the leftover width, which pushes the date to
                        // the end of the row.
                        Spacer(modifier = Modifier.weight(1.0f))
                        // The pattern is built from date_format in the style's default data, and
                        // keying the state on the formatted text resets it whenever the date or
                        // the format changes.
                        val dateText = NetworkUtils.formatDate(
                            item.date_created,
                            NetworkUtils.toDatePattern(
                                c.defaultData.date_format
                            )
                        )
                        var translatedState5 = kotlin.run {
                            var state by remember(dateText) {
                                mutableStateOf(dateText)
                            }
                            utils.downloadLanguageModel(
                                dateText, callback = { translatedText -> state = translatedText })
                            state
                        }
                        val currentParagraphFont4 = utils1.currentParagraphFont
                        Text(
                            text = translatedState5,
                            color = c.secondaryTextColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentParagraphFont4
                                ?: c.defaultFontFamily
                        )
                    }
                    Row(
                        modifier = Modifier.padding(
                            14.0f.dp, 11.3f.dp, 14.dp, 20.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        var review = item.review
                        // Every paragraph tag is stripped before the first-line cut, so
                        // "<p>Great</p>\n<p>Fast</p>" becomes "Great\nFast" and then "Great".
                        review = review.replace("<p>", "")
                        review = review.replace("</p>", "")
                        // Only the first line of the review is shown
                        if (review.contains("\n")) {
                            review = review.substring(0, review.indexOf("\n"))
                        }
                        // Compact HTML parsing turns any remaining tags and entities into plain
                        // text, for example "&amp;" into "&"; the same conversion runs again below
                        // for the translation request.
                        var translatedState1 = kotlin.run {
                            var state by remember(review) {
                                mutableStateOf(
                                    Html.fromHtml(
                                        review,
                                        Html.FROM_HTML_MODE_COMPACT
                                    )
                                        .toString()
                                )
                            }
                            utils.downloadLanguageModel(
                                Html.fromHtml(
                                    review,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                                    .toString(), callback = { translatedText -> state = translatedText })
                            state
                        }
                        val currentParagraphFont5 = utils1.currentParagraphFont
                        Text(
                            text = translatedState1,
                            color = c.textColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentParagraphFont5
                                ?: c.defaultFontFamily
                        )
                    }
                }
            }
        )
    }
}
