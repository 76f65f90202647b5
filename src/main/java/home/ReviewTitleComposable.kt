/*
 * Shows the localized reviews heading in medium weight, colored with the screen's textColor, in
 * the current paragraph font, or the review screen font when that is null.
 */
package home

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.fenteto.android.R
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
fun ReviewTitleComposable(screen: NewReviewFragmentNew) {
    val title = screen.getString(R.string.reviews)

    Text(
        text = title,
        color = screen.textColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.getCurrentParagraphFont()
            ?: AMSFontUtils.getReviewScreenFont()
    )
}
