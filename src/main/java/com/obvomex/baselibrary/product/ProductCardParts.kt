/*
 * Small composables that make up a product card: the price row, the discount badge, the star
 * rating and the cart control, which is either an add button or a quantity stepper. Each part
 * reads its values straight from an AMSPostListValue or from its arguments. Colours and fonts come
 * from AMSThemeColorUtils and AMSFontUtils. None of the parts holds state. The caller picks which
 * cart control to show and owns what the click callbacks do.
 */
package com.obvomex.baselibrary.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** Whether the product can be put in the cart (not marked out of stock). */
internal fun AMSPostListValue.canBuy(): Boolean = stockStatus != "outofstock"

/** Current price, and the regular price struck through when it differs. */
@Composable
internal fun ProductPriceRow(item: AMSPostListValue, modifier: Modifier = Modifier) {
    // The top padding comes after the caller's modifier, so it sits inside any padding the caller
    // adds.
    Row(modifier = modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        val price = item.price
        // A null or empty current price draws no text here, but the regular price below may still
        // appear on its own.
        if (!price.isNullOrEmpty()) {
            Text(
                text = price,
                color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AMSFontUtils.getCurrentHeadingFont()
            )
        }
        val regular = item.regularPrice
        // The regular price is struck through only when it differs from the current price as a
        // string. For example, "$8" and "$10" show both, while two equal strings show only the
        // first. When the price is empty, a non-empty regular price shows alone, still struck
        // through.
        if (!regular.isNullOrEmpty() && regular != price) {
            Text(
                text = regular,
                modifier = Modifier.padding(start = 6.dp),
                color = AMSThemeColorUtils.getDefaultSecondaryColor(),
                fontSize = 12.sp,
                textDecoration = TextDecoration.LineThrough,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
            )
        }
    }
}

/** Discount badge ("20% OFF"); nothing when the product has no discount text. */
@Composable
internal fun ProductDiscountBadge(item: AMSPostListValue, modifier: Modifier = Modifier) {
    val text = item.discountText
    // Returning before Text emits nothing, so the passed modifier is not used and no empty red
    // chip takes up space.
    if (text.isNullOrEmpty()) return
    // Clip comes before background so the red fill gets the rounded corners, and padding after
    // background keeps the fill around the text.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFE53935))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/** Average rating as stars and the number of ratings; nothing for unrated products. */
@Composable
internal fun ProductRatingRow(item: AMSPostListValue) {
    // A rating of zero or below draws nothing, and that includes the rating count.
    if (item.rating <= 0f) return
    // The rating is truncated, not rounded. 3.7 gives three filled and two empty stars, values
    // above 5 stop at five filled, and 0.5 gives five empty stars.
    val full = item.rating.toInt().coerceIn(0, 5)
    Row(modifier = Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = "★".repeat(full), color = Color(0xFFFFB300), fontSize = 12.sp)
        // Full is capped at 5, so 5 - full is never negative and repeat never gets a negative
        // count.
        Text(text = "☆".repeat(5 - full), color = Color(0xFFFFB300), fontSize = 12.sp)
        // The count in parentheses appears only when it is positive.
        if (item.ratingCount > 0) {
            Text(
                text = "(${item.ratingCount})",
                modifier = Modifier.padding(start = 4.dp),
                color = AMSThemeColorUtils.getDefaultSecondaryColor(),
                fontSize = 11.sp
            )
        }
    }
}

/** The "Add" button of a product that is not in the cart yet. */
@Composable
internal fun AddToCartButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Clickable comes after clip and background and before padding, so the padded area is part of
    // the tap target. The text uses the theme background colour so it stands out on the
    // primary-coloured fill.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AMSThemeColorUtils.getDefaultPrimaryColor())
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        color = AMSThemeColorUtils.getDefaultBackgroundColor(),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AMSFontUtils.getCurrentHeadingFont()
    )
}

/** "−  quantity  +" of a product in the cart. */
@Composable
internal fun CartQuantityStepper(quantity: Int, onMinus: () -> Unit, onPlus: () -> Unit, modifier: Modifier = Modifier) {
    // The clip and the 1dp border use the same 8dp rounding, so the outline follows the clipped
    // edge.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, AMSThemeColorUtils.getDefaultPrimaryColor(), RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Taps go straight to onMinus and onPlus. The number changes only when the caller
        // recomposes with a new quantity, and no lower or upper bound is checked here.
        StepperButton("−", onMinus)
        // The 28dp minimum width puts short quantities in a centred slot of the same width, so the
        // two buttons move less as the count changes.
        Text(
            text = quantity.toString(),
            modifier = Modifier.widthIn(min = 28.dp),
            textAlign = TextAlign.Center,
            color = AMSThemeColorUtils.getDefaultPrimaryColor(),
            fontSize = 14.sp,
            fontFamily = AMSFontUtils.getCurrentParagraphFont()
        )
        StepperButton("+", onPlus)
    }
}

/**
 * Clickable comes before padding, so the whole padded area takes the tap, not just the symbol.
 */
@Composable
private fun StepperButton(symbol: String, onClick: () -> Unit) {
    Text(
        text = symbol,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = AMSThemeColorUtils.getDefaultPrimaryColor(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
