/*
 * Draws the filled keyboard-arrow-down icon, tinted with the owning fragment's secondaryColor, as
 * a composable body called with a Composer and a change-flags int. It skips its work when Compose
 * reports that nothing changed, and it records trace events only while tracing is running.
 */
package home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BillingDetailsArrowIconLambda implements Function2 {
    /**
     * The color is read from the fragment each time the body runs rather than copied here, so the
     * icon uses whatever secondaryColor holds at that moment.
     */
    public final BillingDetailsFragment owner;

    public BillingDetailsArrowIconLambda(BillingDetailsFragment owner) {
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int num = ((Number) obj2).intValue();
        // When the low two bits equal 2, no input changed; if the composer is also skipping, the
        // earlier output is kept and nothing is redrawn.
        if ((num & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-168882265, num, -1, "app.fenteto.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:558)");
            }
            ComposeCalls.Icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), "", null, this.owner.secondaryColor, 4, composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
