/*
 * Composable content showing the value held in valueState as medium-weight text, coloured with the
 * host fragment's secondaryColor and set in the current paragraph font. Compose invokes it with a
 * Composer and changed flags, and because the state is read inside, a changed value draws the text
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

public final class BillingValueText4 implements Function2 {
    public final BillingDetailsFragment host;
    public final MutableState valueState;

    public BillingValueText4(BillingDetailsFragment billingDetailsFragment, MutableState mutableState) {
        this.host = billingDetailsFragment;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Low two bits equal to 2 while the composer can skip means nothing is new, so the text on
        // screen stays and the body does not run.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(34054017, intValue, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:476)");
            }
            String value = (String) this.valueState.getValue();
            FontFamily fontFamily = AMSFontUtils.INSTANCE.getCurrentParagraphFont();
            // The paragraph font lookup can yield null, and in that case the default family is
            // used.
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
