package com.obvomex.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSIconUtils

/**
 * A background layer drawn with Compose: a theme colour or gradient ([AMSColorModel]) that fills
 * the view, either plain or in the button shape. Its height follows its minimumHeight, which the
 * screens set from the content it sits behind.
 */
class AmsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val composeView: ComposeView

    init {
        // Inflates into this view (attachToRoot true), so cv_main is one of its own children. It
        // must run before the next line, which assigns the non-null composeView.
        LayoutInflater.from(context).inflate(R.layout.ams_common_layout, this, true)
        composeView = findViewById(R.id.cv_main)
    }

    /** Fills the view with [model] in the theme's button shape. */
    fun createBackgroundButton(model: AMSColorModel) {
        val brush = AMSComposeViewUtils.getComposeBackgroundColor(model)
        // Each call replaces the whole content, so the last of the two create methods called
        // decides the background.
        composeView.setContent {
            // The brush is clipped to the button shape, and this Box draws nothing outside it.
            Box(Modifier.fillMaxSize().background(brush, AMSIconUtils.getButtonShape()))
        }
    }

    /** Fills the whole view with [model]. */
    fun createBackgroundColor(model: AMSColorModel) {
        val brush = AMSComposeViewUtils.getComposeBackgroundColor(model)
        composeView.setContent {
            Box(Modifier.fillMaxSize().background(brush))
        }
    }
}
