/*
 * Stateless composable body that draws the filled keyboard-arrow-down icon, passing 0L where
 * BillingDetailsArrowIconLambda passes a secondaryColor. A single shared INSTANCE serves every
 * use, and ReviewsComposableSingletons wraps it as lambda11.
 */
package home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShippingArrowIconLambda implements Function2 {
    /**
     * The class holds no fields, so one instance can be shared by every caller.
     */
    public static final ShippingArrowIconLambda INSTANCE = new ShippingArrowIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p0 = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Low bits equal to 2 while the composer is skipping mean nothing changed, so the icon is
        // not redrawn.
        if ((intValue & 3) == 2 && p0.getSkipping()) {
            p0.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1897532084, intValue, -1, "app.fenteto.android.ui.fragments.ComposableSingletons$ShippingDetailsFragmentComposeKt.lambda-11.<anonymous> (ShippingDetailsFragmentCompose.kt:817)");
            }
            ComposeCalls.Icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), "", null, 0L, 12, p0, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
