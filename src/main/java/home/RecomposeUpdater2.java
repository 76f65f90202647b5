/*
 * Restart callback for two MyOrdersFragment shimmers that take an int parameter. Id 0 calls
 * CreateOrderMainShimmer again and other ids call CreateOrderShimmer again, both with the param
 * and changed flags saved at construction.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class RecomposeUpdater2 implements Function2 {
    public final int id;
    public final MyOrdersFragment owner;
    public final int param;
    public final int changed;

    /**
     * The arguments come in the order param, changed, id, while the fields are assigned id first.
     * Swapping the two ints at a call site would pass the flags as the shimmer's param.
     */
    public RecomposeUpdater2(MyOrdersFragment owner, int param, int changed, int id) {
        this.id = id;
        this.owner = owner;
        this.param = param;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // changed | 1 sets bit 0 before updateChangedFlags, so 2 becomes 3, for example;
                // this forces the shimmer to run instead of skipping.
                this.owner.CreateOrderMainShimmer(this.param, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                this.owner.CreateOrderShimmer(this.param, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
