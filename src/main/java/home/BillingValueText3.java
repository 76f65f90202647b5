/*
 * Draws the string now stored in valueState as medium-weight text in the host fragment's
 * secondaryColor, in the current paragraph font. Compose hands invoke a Composer and a
 * changed-flags int, and because the state is read during this call, a new value makes it draw
 * again.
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

public final class BillingValueText3 implements Function2 {
    public final BillingDetailsFragment host;
    public final MutableState valueState;

    public BillingValueText3(BillingDetailsFragment billingDetailsFragment, MutableState mutableState) {
        this.host = billingDetailsFragment;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // If the flags' low two bits are 2 and the composer allows skipping, the previous result
        // is reused and no text is drawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1331041666, intValue, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:407)");
            }
            String value = (String) this.valueState.getValue();
            FontFamily fontFamily = AMSFontUtils.INSTANCE.getCurrentParagraphFont();
            // When no paragraph font is set, the call returns null and the default family is used
            // instead.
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
