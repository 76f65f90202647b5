/*
 * Compose content lambda for the shipping details screen that draws the amount label. It reads the
 * current string from a MutableState, so a change to that state recomposes this text. The text
 * uses the fragment's secondary color, medium weight and the review-screen font.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShippingDetailsAmountLabel implements Function2 {
    public final MutableState $amountLabel$delegate;
    public final ShippingDetailsFragment this$0;

    public ShippingDetailsAmountLabel(ShippingDetailsFragment shippingDetailsFragment, MutableState mutableState) {
        this.this$0 = shippingDetailsFragment;
        this.$amountLabel$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the changed flags equal 2 and the composer allows skipping,
        // nothing is emitted and the earlier output stays.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing start and end are each guarded by the same check, so without tracing the
            // body only emits the text.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2026443094, ((Number) obj2).intValue(), -1, "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:383)");
            }
            ComposeCalls.Text((String) this.$amountLabel$delegate.getValue(), null, this.this$0.secondaryColor, 0L, null, FontWeight.Companion.getMedium(), AMSFontUtils.INSTANCE.getReviewScreenFont(), 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
