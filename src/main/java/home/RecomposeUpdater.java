/*
 * Restart callback for two shimmer composables on MyOrdersFragment. Id 0 calls
 * CreateOrderListShimmer again and any other id calls OrderShimmer again, each with the changed
 * flags captured when the callback was built.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class RecomposeUpdater implements Function2 {
    public final int id;
    public final MyOrdersFragment owner;
    public final int changed;

    public RecomposeUpdater(MyOrdersFragment owner, int changed, int id) {
        this.id = id;
        this.owner = owner;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set before updateChangedFlags, so 0 becomes 1, for example; this forces
                // the restarted shimmer to draw instead of skipping.
                this.owner.CreateOrderListShimmer(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                this.owner.OrderShimmer(composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
