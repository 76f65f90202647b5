/*
 * Provides the shared Compose pieces of list rows: a ratio-sized image with a loading shimmer and
 * a placeholder, a round bookmark button, and title and secondary text lines. Colours and fonts
 * are read from the theme utilities each time a piece composes. authorDateLine builds the plain
 * text for a row's meta line.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * An image of a list item at the list's shape and width:height ratio. It shimmers while loading
 * and shows the theme placeholder when the URL is empty or fails.
 */
@Composable
internal fun AMSListImage(
    url: String?,
    shape: Shape,
    ratio: Float,
    modifier: Modifier = Modifier,
    centerCrop: Boolean = true
) {
    // One placeholder painter serves both the error case and the null-model case.
    val placeholder = painterResource(AMSThemeColorUtils.placeHolderImage)
    // takeIf turns an empty URL into a null model, which Coil answers with the fallback painter
    // instead of starting a request.
    val painter = rememberAsyncImagePainter(
        model = url?.takeIf { it.isNotEmpty() },
        error = placeholder,
        fallback = placeholder
    )
    // The ratio is width over height, so a ratio of 1f at 110 dp wide gives 110 dp tall. Clipping
    // here gives the image and the shimmer the same corners.
    Box(modifier = modifier.aspectRatio(ratio).clip(shape)) {
        // Crop fills the box and cuts the overflow. Fit shows the whole image and can leave empty
        // bands.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = if (centerCrop) ContentScale.Crop else ContentScale.Fit
        )
        // The shimmer covers the image only while the painter is loading, and disappears on
        // success or error.
        if (painter.state is AsyncImagePainter.State.Loading) {
            Box(
                modifier = with(AMSViewUtils) {
                    Modifier
                        .matchParentSize()
                        .background(AMSShimmerCompose.shimmerColor)
                        .shimmerLoadingAnimation()
                }
            )
        }
    }
}

/** The bookmark toggle of a post: filled when [bookmarked]. */
@Composable
internal fun AMSBookmarkIcon(bookmarked: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A 32 dp circle with an 85% white backing keeps the icon readable over images. clickable
    // comes after clip, so the touch ripple stays round.
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.85f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                if (bookmarked) R.drawable.ams_ic_bookmark_filled else R.drawable.ams_ic_bookmark
            ),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }
}

/** A heading line of a list item in the heading font. */
@Composable
internal fun AMSItemTitle(text: String, maxLines: Int = 2, fontSize: TextUnit = 15.sp, modifier: Modifier = Modifier) {
    // Text past maxLines ends in an ellipsis. The caller's modifier, such as a weight, is applied
    // unchanged.
    Text(
        text = text,
        modifier = modifier,
        color = AMSThemeColorUtils.getDefaultPrimaryColor(),
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AMSFontUtils.getCurrentHeadingFont(),
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis
    )
}

/** A secondary line of a list item (excerpt, author, date) in the paragraph font. */
@Composable
internal fun AMSItemText(text: String, maxLines: Int = 2, fontSize: TextUnit = 13.sp, modifier: Modifier = Modifier) {
    // The 4 dp top padding is added after the caller's modifier, so the gap always sits inside it.
    Text(
        text = text,
        modifier = modifier.padding(top = 4.dp),
        color = AMSThemeColorUtils.getDefaultSecondaryColor(),
        fontSize = fontSize,
        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis
    )
}

/** "author · date", leaving out whichever is empty; empty when both are. */
internal fun authorDateLine(author: String?, date: String?): String =
    listOfNotNull(author?.takeIf { it.isNotBlank() }, date?.takeIf { it.isNotBlank() }).joinToString(" · ")
