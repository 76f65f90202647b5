/*
 * Compose content lambda for the shipping details screen that draws a title label. The title comes
 * from a MutableState, so changing that state recomposes this text. It is drawn in the fragment's
 * secondary color, with medium weight and the review-screen font.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShippingDetailsTitleLabel implements Function2 {
    public final MutableState $title$delegate;
    public final ShippingDetailsFragment this$0;

    public ShippingDetailsTitleLabel(ShippingDetailsFragment shippingDetailsFragment, MutableState mutableState) {
        this.this$0 = shippingDetailsFragment;
        this.$title$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the changed flags' low two bits equal 2 and the composer can skip, the earlier title
        // is kept and nothing is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing is recorded only while in progress, with start and end each guarded by the
            // same check around the text call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1424258872, ((Number) obj2).intValue(), -1, "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:488)");
            }
            ComposeCalls.Text((String) this.$title$delegate.getValue(), null, this.this$0.secondaryColor, 0L, null, FontWeight.Companion.getMedium(), AMSFontUtils.INSTANCE.getReviewScreenFont(), 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
