/*
 * Composable lambda that draws the string held in textState in the fragment's secondary colour, at
 * medium weight, in the current paragraph font. Compose calls invoke with a Composer and a
 * changed-flags int. It either skips, keeping the last output, or emits one Text call between
 * optional trace markers.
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

public final class BillingDetailsCaptionText implements Function2{

    public final BillingDetailsFragment billingState;
    /**
     * Read inside invoke, so Compose records the read and runs this lambda again whenever the
     * state's value changes.
     */
    public final MutableState<String> textState;

    public BillingDetailsCaptionText(BillingDetailsFragment billingState, MutableState<String> textState) {
        this.billingState = billingState;
        this.textState = textState;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int i = ((Number) o2).intValue();
        // (i & 3) == 2 means no input changed. Only then, and only if the composer allows
        // skipping, is the earlier output kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1581847292, i, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:197)");
            }
            String text = textState.getValue();
            // A null paragraph font falls back to FontFamily's default, so Text always receives a
            // non-null family.
            FontFamily paragraphFont = (AMSFontUtils.INSTANCE).getCurrentParagraphFont();
            ComposeCalls.Text(
                text,
                null,
                billingState.secondaryColor,
                0L,
                null,
                FontWeight.Companion.getMedium(),
                paragraphFont != null ? paragraphFont : FontFamily.Companion.getDefault(),
                0L,
                null,
                null,
                0L,
                0,
                false, 0, 0,
                null,
                null,
                130970, composer,
                196608, 0
            );
            // Closes the trace section opened above. Both ends are guarded by the same check, so
            // they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
