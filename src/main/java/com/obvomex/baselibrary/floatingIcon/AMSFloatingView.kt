/*
 * Builds a floating round button by inflating ams_float_view into this RelativeLayout and drawing
 * the button with Compose in its chatCompose view. The background and icon colours are worked out
 * once in init from the theme's button settings, so later theme changes do not recolour an
 * existing view.
 */
package com.obvomex.baselibrary.floatingIcon

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.databinding.AmsFloatViewBinding
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A round floating button (the demo's "all apps" shortcut) drawn with Compose in the ams_float_view
 * layout, in the theme's button colours. A tap calls the view's click listener.
 */
class AMSFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attach set to true makes the layout's views children of this RelativeLayout.
     */
    private val binding = AmsFloatViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The theme's button background colour is converted into a Compose colour.
        val background = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor())
        )
        // Only the first colour of the custom text colour list is used. When there is none, null
        // is passed on to getButtonTextColor.
        val tint = AMSThemeColorUtils.getButtonTextColor(AMSColorUtils.getButtonCustomTextColor()?.colorList?.firstOrNull())
        binding.chatCompose.setContent {
            // Padding comes first so the 6 dp shadow has room. The shadow, clip and background
            // then share the circle, and clickable after clip keeps the ripple round.
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .size(56.dp)
                    .shadow(6.dp, CircleShape)
                    .clip(CircleShape)
                    .background(background)
                    .clickable { performClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ams_ic_apps),
                    contentDescription = "All apps",
                    tint = tint,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
