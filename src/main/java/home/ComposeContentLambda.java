/*
 * Serves as the composable content for two product details sections, picked by kind: kind 0 draws
 * one value item and any other kind one attribute item, each through the owner fragment. The
 * stored value holds the item and must match the kind, because it is cast to Value or Attribute
 * when invoked. Compose calls invoke with the composer and the changed flags, and the body is
 * skipped when nothing changed.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.fenteto.android.network.models.asyncDashboard.Attribute;
import app.fenteto.android.network.models.asyncDashboard.Value;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    // Selects which composable content this shared lambda renders.
    public final int kind;
    public final ProductDetailsFragment owner;
    /**
     * The item to draw: a Value for kind 0 and an Attribute otherwise, or the cast in invoke
     * throws ClassCastException.
     */
    public final Object value;

    public ComposeContentLambda(ProductDetailsFragment productDetailsFragment, Object obj, int i) {
        this.kind = i;
        this.owner = productDetailsFragment;
        this.value = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) o;
                int intValue = ((Number) o1).intValue();
                // When the low two bits of the changed flags equal 2, no input changed; if the
                // composer is also skipping, the group is skipped with skipToGroupEnd instead of
                // redrawn.
                if ((intValue & 3) != 2 || !composer2.getSkipping()) {
                    // Trace start and end use the same check, so they stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1702147705, intValue, -1, "app.fenteto.android.ui.fragments.ProductDetailsFragment.inflateDetails.<anonymous>.<anonymous> (ProductDetailsFragment.kt:1877)");
                    }
                    // 0 passes no changed flags to the item composable.
                    this.owner.valueItem((Value) this.value, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) o;
                int intValue2 = ((Number) o1).intValue();
                // Same skip rule as in kind 0.
                if ((intValue2 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1312158643, intValue2, -1, "app.fenteto.android.ui.fragments.ProductDetailsFragment.showVariationsData.<anonymous>.<anonymous> (ProductDetailsFragment.kt:2681)");
                    }
                    this.owner.attributeItem((Attribute) this.value, composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
