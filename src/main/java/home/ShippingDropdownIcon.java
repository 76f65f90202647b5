/*
 * Compose content lambda for the shipping details screen that draws a filled keyboard-arrow-down
 * icon tinted with the fragment's secondary color. It holds no state of its own, only the
 * fragment, whose color is read each time the content is composed.
 */
package home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShippingDropdownIcon implements Function2 {
    public final ShippingDetailsFragment this$0;

    public ShippingDropdownIcon(ShippingDetailsFragment shippingDetailsFragment) {
        this.this$0 = shippingDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Composition is skipped, keeping the earlier icon, when the changed flags' low two bits
        // are 2 and the composer permits skipping.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1603009653, ((Number) obj2).intValue(), -1, "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:532)");
            }
            // An empty content description is passed for the icon.
            ComposeCalls.Icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), "", null, this.this$0.secondaryColor, 4, composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
