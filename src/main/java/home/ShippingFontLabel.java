/*
 * Draws a text label in the shipping details form. The string comes from a mutable state, and the
 * text uses the owner's secondary colour, medium weight and the review screen font.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShippingFontLabel implements Function2 {
    public final ShippingDetailsFragment owner;
    /**
     * Reading its value inside the composable makes a later change to the label recompose this
     * text.
     */
    public final MutableState<String> labelState;

    public ShippingFontLabel(ShippingDetailsFragment shippingDetailsFragment, MutableState<String> mutableState) {
        this.owner = shippingDetailsFragment;
        this.labelState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer2 = (Composer) o;
        int intValue = ((Number) o1).intValue();
        // When the two low changed bits equal 2 and the composer is skipping, nothing changed and
        // the group is skipped.
        if ((intValue & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1261454444, intValue, -1, "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:635)");
            }
            // secondaryColor is read from the owner on each run, so a colour set before
            // recomposition is picked up.
            ComposeCalls.Text(this.labelState.getValue(), null, this.owner.secondaryColor, 0L, null, FontWeight.Companion.getMedium(), AMSFontUtils.INSTANCE.getReviewScreenFont(), 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer2, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
