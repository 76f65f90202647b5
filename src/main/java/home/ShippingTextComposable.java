/*
 * Draws the string held in a Compose state as medium-weight text in the shipping fragment's
 * secondary color, always in the review-screen font with no fallback. When the runtime reports
 * that nothing changed, it skips the group instead.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShippingTextComposable implements Function2 {
    public final ShippingDetailsFragment fragment;
    public final MutableState textState;

    public ShippingTextComposable(ShippingDetailsFragment shippingDetailsFragment, MutableState mutableState) {
        this.fragment = shippingDetailsFragment;
        this.textState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Draws unless the low two bits of the changed flags are 2 and the composer allows
        // skipping; that one case falls through to skipToGroupEnd below.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(382494325, intValue, -1, "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:587)");
            }
            // The state is read inside composition, so a new string value redraws this text.
            ComposeCalls.Text((String) this.textState.getValue(), null, this.fragment.secondaryColor, 0L, null, FontWeight.Companion.getMedium(), AMSFontUtils.INSTANCE.getReviewScreenFont(), 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        // Reached only in the skip case, where the group's earlier output is kept.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
