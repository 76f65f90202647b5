/*
 * Compose content lambda for the shipping details screen that draws a field label. The string
 * comes from a MutableState, so updating that state recomposes this text. The text uses the
 * fragment's secondary color, medium weight and the review-screen font.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShippingDetailsFieldLabel implements Function2 {
    public final MutableState $fieldLabel$delegate;
    public final ShippingDetailsFragment this$0;

    public ShippingDetailsFieldLabel(ShippingDetailsFragment shippingDetailsFragment, MutableState mutableState) {
        this.this$0 = shippingDetailsFragment;
        this.$fieldLabel$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips composition and keeps the earlier output when the changed flags' low two bits are
        // 2 and the composer permits skipping; otherwise it draws the label.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Both tracing calls run only while tracing is in progress; otherwise just the text
            // call runs.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-624575433, ((Number) obj2).intValue(), -1, "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:336)");
            }
            ComposeCalls.Text((String) this.$fieldLabel$delegate.getValue(), null, this.this$0.secondaryColor, 0L, null, FontWeight.Companion.getMedium(), AMSFontUtils.INSTANCE.getReviewScreenFont(), 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
