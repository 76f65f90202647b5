/*
 * Provides the full-screen status messages shown in place of a list. rememberStaticText gives a
 * label as state that starts as the given string and is replaced when the static translation
 * arrives; AMSListStatus uses it for its message and button, and AMSTimeoutStatus picks the image
 * and wording for a network or timeout failure.
 */
package com.obvomex.baselibrary.custompost

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** The text of a fixed label in the app's language; English until the translation arrives. */
@Composable
internal fun rememberStaticText(text: String): MutableState<String> {
    // Keyed on text, so a new label resets to the raw string before its own translation runs.
    val state = remember(text) { mutableStateOf(text) }
    LaunchedEffect(text) {
        // The effect restarts with the key; a callback still pending for an earlier label writes
        // into that earlier state object, not the current one.
        AMSLanguageUtils.downloadLanguageStaticModel(text) { state.value = it }
    }
    return state
}

/**
 * Full-screen message of a list (no internet, timeout, nothing found): an image, a line of text
 * and, when [buttonText] is given, a button that calls [onButtonClick]. It scrolls so that a
 * pull-to-refresh still reaches the surrounding SwipeRefreshLayout.
 */
@Composable
internal fun AMSListStatus(
    @DrawableRes image: Int,
    text: String,
    buttonText: String? = null,
    onButtonClick: () -> Unit = {}
) {
    val message = rememberStaticText(text)
    // The theme background is painted here, so the message covers any custom screen colour behind
    // it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AMSThemeColorUtils.getDefaultBackgroundColor())
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // A fixed 60dp gap pushes the image down from the top of the scrolling area.
            Spacer(modifier = Modifier.height(60.dp))
            Image(
                painter = painterResource(image),
                contentDescription = null,
                modifier = Modifier.size(160.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = message.value,
                color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                fontSize = 16.sp,
                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                textAlign = TextAlign.Center
            )
            if (buttonText != null) {
                // Called only while a button is shown; Compose ties this call to its place inside
                // the if, so the label state lives only as long as the button does.
                val label = rememberStaticText(buttonText)
                Spacer(modifier = Modifier.height(20.dp))
                // The button inverts the colours, background-colour text on a primary-colour fill,
                // and the click sits inside the clipped area so the ripple is rounded.
                Text(
                    text = label.value,
                    color = AMSThemeColorUtils.getDefaultBackgroundColor(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AMSFontUtils.getCurrentHeadingFont(),
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(AMSThemeColorUtils.getDefaultPrimaryColor())
                        .clickable(onClick = onButtonClick)
                        .padding(horizontal = 28.dp, vertical = 10.dp)
                )
            }
        }
    }
}

/** The no-internet or timeout message with a retry button. */
@Composable
internal fun AMSTimeoutStatus(isNetwork: Boolean, onRetry: () -> Unit) {
    // Both branches show a Retry button wired to onRetry; only the image and message differ.
    if (isNetwork) {
        AMSListStatus(AMSThemeColorUtils.noInternet, "No internet connection", "Retry", onRetry)
    } else {
        AMSListStatus(AMSThemeColorUtils.timeOut, "Something went wrong, please try again", "Retry", onRetry)
    }
}
