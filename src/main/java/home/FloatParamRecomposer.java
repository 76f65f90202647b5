/*
 * Restart callback that calls owner.render again with the index, weight and count captured when it
 * was built, so the runtime can redraw that one call on its own.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class FloatParamRecomposer implements Function2 {
    public final ProductFragmentHost owner;
    public final int index;
    public final float weight;
    public final int count;
    public final int changed;

    public FloatParamRecomposer(ProductFragmentHost owner, int index, float weight, int count, int changed) {
        this.owner = owner;
        this.index = index;
        this.weight = weight;
        this.count = count;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed | 1 sets bit 0 before updateChangedFlags, so 4 becomes 5, for example; this
        // forces the render call to run instead of being skipped.
        this.owner.render(this.index, this.weight, this.count, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
