/*
 * Renders the string held in a MutableState as medium-weight text, using the owning fragment's
 * secondaryColor and the app's current paragraph font. The state is read inside the composable
 * body, so Compose records the read and recomposes this text whenever the state is written. Like
 * the other composable bodies, it skips when Compose reports unchanged inputs and traces only
 * while tracing is running.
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

public final class BillingDetailsTextLambda implements Function2 {
    public final BillingDetailsFragment owner;
    /**
     * Source of the displayed text; its value is cast to String, so any other type fails with
     * ClassCastException when the body runs.
     */
    public final MutableState valueState;

    public BillingDetailsTextLambda(BillingDetailsFragment owner, MutableState valueState) {
        this.owner = owner;
        this.valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FontFamily fontFamily;
        Composer composer = (Composer) obj;
        int num = ((Number) obj2).intValue();
        if ((num & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(970852042, num, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:514)");
            }
            // The state is read here, inside composition, so that a later write to valueState
            // schedules this text to be redrawn.
            String text = (String) this.valueState.getValue();
            AMSFontUtils aMSFontUtils = AMSFontUtils.INSTANCE;
            FontFamily paragraphFont = aMSFontUtils.getCurrentParagraphFont();
            // With no paragraph font set, the platform default family is used, so Text always
            // receives a non-null family.
            if (paragraphFont == null) {
                fontFamily = FontFamily.Companion.getDefault();
            } else {
                fontFamily = paragraphFont;
            }
            FontWeight medium = FontWeight.Companion.getMedium();
            ComposeCalls.Text(text, null, this.owner.secondaryColor, 0L, null, medium, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
