/*
 * Draws one row of the one-column category list as a composable lambda that a lazy list calls with
 * the item's index. Each call looks up the category by index and keeps its title in state
 * remembered per category id. It also starts a language download for that title, handing the title
 * state to a lambda object. It then draws either a rounded card or a plain row with a divider
 * under it, depending on hasBackground. The image goes at the start or the end according to
 * isInverted, and only when the compose view reports that images are shown. Each tap target gets
 * its own click object built from the compose view and the category.
 */
package com.obvomex.baselibrary.tagsCat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSItemText
import com.obvomex.baselibrary.custompost.AMSItemTitle
import com.obvomex.baselibrary.custompost.AMSListImage
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * One row of the one-column category list: image (when the list shows images), title, item count
 * and, for a category with children, an arrow that opens them. [isInverted] puts the image at the
 * end of the row.
 */
internal class CreateCategoryUIOneContent(
    private val amsPageListValue: List<AMSPageListValue>,
    private val hasBackground: Boolean,
    private val composeView: AMSCategoryComposeView,
    private val isInverted: Boolean
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must be below amsPageListValue.size or the
        // lookup throws.
        val data = amsPageListValue[index]
        // Keying on itemId resets the state when a recycled slot shows another category. A null
        // itemTitle becomes "", which the check below skips.
        val title = remember(data.itemId) { mutableStateOf(data.itemTitle ?: "") }
        // The effect is keyed on itemId, so it restarts, and cancels the old run, only when the
        // category changes and not on every recomposition.
        LaunchedEffect(data.itemId) {
            if (title.value.isNotEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(title.value, CreateCategoryUIOneTitleLambda(title))
            }
        }
        // This is true only for a non-null, non-empty pageSubList, so an empty sub-list gets no
        // arrow.
        val hasChildren = !data.pageSubList.isNullOrEmpty()
        val showImage = composeView.showImages()
        // The modifier order matters here. The outer padding spaces the cards apart, and clip
        // comes before background and clickable so both the fill and the ripple follow the 10dp
        // corners. The inner 12dp padding comes after clickable, so the whole card, padding
        // included, takes taps.
        if (hasBackground) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(AMSThemeColorUtils.getHomeBlockColor())
                    .clickable(onClick = CreateCategoryUIOneClickA(composeView, data))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Exactly one of this check and the isInverted one below can pass, so an image is
                // drawn at most once, at the start or at the end.
                if (showImage && !isInverted) {
                    CategoryImage(data, Modifier.clickable(onClick = CreateCategoryUIOneClickB(composeView, data)))
                }
                // In card mode the text column has its own click object, which takes taps inside
                // its bounds instead of the card's. In the plain row below, the text column has
                // none, so taps there fall through to the row's handler.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp)
                        .clickable(onClick = CreateCategoryUIOneClickC(composeView, data))
                ) {
                    AMSItemTitle(title.value, maxLines = 2)
                    CountLine(data)
                }
                if (showImage && isInverted) {
                    CategoryImage(data, Modifier.clickable(onClick = CreateCategoryUIOneClickD(composeView, data)))
                }
                // The arrow sits inside the clickable row, so a tap on it goes to its own handler
                // and not to the row's.
                if (hasChildren) Arrow(CreateCategoryUIOneClickE(composeView, data))
            }
        } else {
            // The plain row is wrapped in a Column so that each item carries its own divider,
            // inset 16dp on both sides to line up with the row padding.
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = CreateCategoryUIOneClickF(composeView, data))
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (showImage && !isInverted) {
                        CategoryImage(data, Modifier.clickable(onClick = CreateCategoryUIOneClickG(composeView, data)))
                    }
                    Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                        AMSItemTitle(title.value, maxLines = 2)
                        CountLine(data)
                    }
                    if (showImage && isInverted) {
                        CategoryImage(data, Modifier.clickable(onClick = CreateCategoryUIOneClickG(composeView, data)))
                    }
                    if (hasChildren) Arrow(CreateCategoryUIOneClickH(composeView, data))
                }
                Divider(color = AMSThemeColorUtils.getDefaultSepColor(), modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
    }

    @Composable
    private fun CategoryImage(data: AMSPageListValue, modifier: Modifier) {
        // The caller's clickable comes before size, so the tap area is exactly the 48dp box around
        // the image.
        Box(modifier = modifier.size(48.dp)) {
            AMSListImage(data.imageUrl, RoundedCornerShape(8.dp), 1f, Modifier.size(48.dp))
        }
    }

    @Composable
    private fun CountLine(data: AMSPageListValue) {
        val count = data.count
        // Null, "" and "0" draw nothing, while "12" draws "(12)". The test is a string test, so
        // "00" would still draw "(00)".
        if (!count.isNullOrEmpty() && count != "0") AMSItemText("($count)", maxLines = 1)
    }

    @Composable
    private fun Arrow(onClick: () -> Unit) {
        // Clipping to a 50 percent corner before clickable gives a circular ripple. The 6dp
        // padding after clickable enlarges the tap target to 20 + 2·6 = 32dp.
        Image(
            painter = painterResource(R.drawable.ams_ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onClick)
                .padding(6.dp)
                .size(20.dp)
        )
    }
}
