/*
 * Shows the current value of a string state as medium-weight text in the billing fragment's
 * secondary color. A call either skips the group, when the runtime says nothing changed, or reads
 * the state, chooses a font and emits a single Text call, with trace events around it only while a
 * trace is running.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class BillingTextComposableB implements Function2 {
    public final BillingDetailsFragment fragment;
    public final MutableState textState;

    public BillingTextComposableB(BillingDetailsFragment billingDetailsFragment, MutableState mutableState) {
        this.fragment = billingDetailsFragment;
        this.textState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The group is skipped only if the low two bits of the changed flags are 2 and the
        // composer allows it; any other value, such as 1, draws the text.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-992538496, intValue, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:660)");
        }
        // The state is read during composition, so a new value redraws this text.
        String text = (String) this.textState.getValue();
        AMSFontUtils aMSFontUtils = AMSFontUtils.INSTANCE;
        FontFamily currentParagraphFont = aMSFontUtils.getCurrentParagraphFont();
        // Falls back to the platform default family when no paragraph font is set.
        if (currentParagraphFont == null) {
            currentParagraphFont = FontFamily.Companion.getDefault();
        }
        ComposeCalls.Text(text, null, this.fragment.secondaryColor, 0L, null, FontWeight.Companion.getMedium(), currentParagraphFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
