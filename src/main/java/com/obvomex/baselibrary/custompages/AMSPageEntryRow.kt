/*
 * Draws one page or category entry as a full-width tappable row with a divider below, adding a
 * round arrow button only when an arrow handler is passed.
 */
package com.obvomex.baselibrary.custompages

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompost.AMSItemTitle
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** A page or category as a row: its title, and an arrow when [onArrow] is given. */
@Composable
internal fun AMSPageEntryRow(value: AMSPageListValue, onClick: () -> Unit, onArrow: (() -> Unit)? = null) {
    Column {
        // The whole row is clickable, and the arrow has its own clickable inside it that takes
        // taps on the arrow, so those reach onArrow and not onClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take the width left beside the arrow; a null title shows
            // as empty.
            AMSItemTitle(value.itemTitle ?: "", modifier = Modifier.weight(1f))
            if (onArrow != null) {
                // Clipping to a 50% rounded shape before clickable keeps the press ripple
                // circular.
                Image(
                    painter = painterResource(R.drawable.ams_ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .clickable(onClick = onArrow)
                        .padding(6.dp)
                        .size(20.dp)
                )
            }
        }
        // The separator is inset 16dp on both sides to line up with the row's horizontal padding.
        Divider(color = AMSThemeColorUtils.getDefaultSepColor(), modifier = Modifier.padding(horizontal = 16.dp))
    }
}
