/*
 * Composable content that draws the current string of valueState as medium-weight text in the
 * host's secondaryColor, with the current paragraph font. Compose passes the Composer and changed
 * flags to invoke, and reading the state here means an update to it draws this text again.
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

public final class BillingValueText2 implements Function2 {
    public final BillingDetailsFragment host;
    public final MutableState valueState;

    public BillingValueText2(BillingDetailsFragment billingDetailsFragment, MutableState mutableState) {
        this.host = billingDetailsFragment;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Low two bits equal to 2, together with a skipping composer, mean no input changed, so
        // the earlier output is kept and the body is not run.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1500293251, intValue, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:355)");
            }
            String value = (String) this.valueState.getValue();
            FontFamily fontFamily = AMSFontUtils.INSTANCE.getCurrentParagraphFont();
            // A null paragraph font is replaced with the default family, so the Text call never
            // gets null for its font.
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
