package ui.compose

import android.os.Bundle
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.viewbinding.ViewBinding
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import home.OrderDetailsFragment
import java.util.ArrayList

/**
 * Closes a group, the current node and two more groups, then returns [value] as dp.
 */
fun endNodeGroupsToDp(composer: Composer, value: Float): Float {
    // Each end call must match a start made by the caller, innermost first; reordering or dropping
    // one leaves the composer's group stack unbalanced.
    composer.endReplaceableGroup()
    composer.endNode()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    // Dp(8f).value is just 8f, so this returns the raw number with no density conversion.
    return Dp(value).value
}

/**
 * Closes a group, starts the language static model download and returns [value] as dp.
 */
fun downloadLanguageModelToDp(
    composer: Composer,
    amsLanguageUtils: AMSLanguageUtils,
    str: String,
    callback: (Any?) -> Unit,
    value: Float
): Float {
    // The group closes before the download starts, so the download call itself is never recorded
    // inside that group.
    composer.endReplaceableGroup()
    amsLanguageUtils.downloadLanguageStaticModel(str, callback)
    return Dp(value).value
}

/**
 * A null str2 is still stored under the key, so the bundle contains the key with a null value.
 */
fun createBundle(str: String, str2: String?) = Bundle().apply { putString(str, str2) }

fun roundedBackground(radius: Float, modifier: Modifier, color: Color): Modifier =
    modifier.background(color, RoundedCornerShape(radius.dp))

fun roundedBorder(radius: Float, modifier: Modifier, stroke: BorderStroke): Modifier =
    modifier.border(stroke, RoundedCornerShape(radius.dp))

fun roundedClip(modifier: Modifier, radius: Float): Modifier =
    modifier.clip(RoundedCornerShape(radius.dp))

/**
 * Applies a fixed height and a width fraction; bit 0 of [mask] selects the full width.
 */
fun heightAndFillMaxWidth(
    modifier: Modifier,
    heightValue: Float,
    fraction: Float,
    mask: Int,
    marker: Any?
): Modifier =
    modifier.height(heightValue.dp).fillMaxWidth(if ((mask and 1) != 0) 1f else fraction)

fun roundedColorBorder(modifier: Modifier, radius: Float, width: Float, color: Color): Modifier =
    modifier.border(width.dp, color, RoundedCornerShape(radius.dp))

fun setButtonColor(
    intValue: Color,
    textView: TextView,
    orderDetailsFragment: OrderDetailsFragment
): ViewBinding {
    // The color is converted to an ARGB int because TextView takes packed colors, not Compose
    // Color.
    textView.setTextColor(intValue.toArgb())
    return orderDetailsFragment.requireBinding()
}

/**
 * Closes a group, starts the language static model download and returns the state's value.
 */
fun downloadLanguageModelAndRead(
    composer: Composer,
    amsLanguageUtils: AMSLanguageUtils,
    str: String,
    callback: (Any?) -> Unit,
    state: MutableState<*>
): Any? {
    composer.endReplaceableGroup()
    amsLanguageUtils.downloadLanguageStaticModel(str, callback)
    // The state is read after the download has been started, so it may or may not hold a value set
    // by the callback.
    return state.value
}

/**
 * Yields the section button colors of the item's style.
 */
fun sectionButtonColors(item: DashboardDataItem): ArrayList<*> =
    item.style.section_button_color_object?.app_data?.colors ?: ArrayList<Any>()

/**
 * Closes a group, the current node and three more groups.
 */
fun endNodeGroups(composer: Composer) {
    // This unwinds one level deeper than endNodeGroupsToDp, closing three groups after the node
    // instead of two.
    composer.endReplaceableGroup()
    composer.endNode()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
}

/**
 * Appends the v2 base URL followed by [separator].
 */
fun appendBaseUrlV2(apiInventory: ApiInventory, builder: StringBuilder, separator: Char) {
    builder.append(apiInventory.BASE_URL_V2)
    builder.append(separator)
}

/**
 * Closes two groups, the current node and two more groups.
 */
fun endNestedNodeGroups(composer: Composer) {
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    composer.endNode()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
}
