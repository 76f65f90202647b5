/*
 * Composable content that shows the string held in valueState as medium-weight text in the host
 * fragment's secondaryColor, using the current paragraph font. Compose calls invoke with the
 * Composer and a changed-flags int. Because the state is read inside the call, a new value makes
 * this content draw again.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class BillingValueText implements Function2 {
    public final BillingDetailsFragment host;
    public final MutableState valueState;

    public BillingValueText(BillingDetailsFragment billingDetailsFragment, MutableState mutableState) {
        this.host = billingDetailsFragment;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer may skip, nothing has
        // changed, so the text already shown stays and no Text call is made.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1669544836, intValue, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:293)");
            }
            String value = (String) this.valueState.getValue();
            FontFamily fontFamily = AMSFontUtils.INSTANCE.getCurrentParagraphFont();
            // getCurrentParagraphFont can return null, and in that case the default family is used
            // so that Text always receives a font.
            if (fontFamily == null) {
                fontFamily = FontFamily.Companion.getDefault();
            }

            ComposeCalls.Text(value, null, this.host.secondaryColor, 0, null, FontWeight.Companion.getMedium(), fontFamily, 0, null, null, 0, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
