/*
 * Restart lambda that recomposes one product attribute or value row by calling back into
 * ProductDetailsFragment. The constructor's last argument picks which content method runs, and
 * item holds the model that method receives.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.fenteto.android.network.models.asyncDashboard.Attribute;
import app.fenteto.android.network.models.asyncDashboard.Value;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttributeComposeRenderer implements Function2 {

    public final int kind;
    public final ProductDetailsFragment renderer;
    /**
     * Cast to Attribute when kind is 0 and to Value for any other kind, so an item of the wrong
     * type throws ClassCastException inside invoke.
     */
    public final Object item;
    public final int changedFlags;

    public AttributeComposeRenderer(ProductDetailsFragment renderer, Object item, int changedFlags, int i) {
        this.kind = i;
        this.renderer = renderer;
        this.item = item;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int idx = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (idx) {
            case 0:
                // The int passed to invoke is only cast and never used. The flags captured at
                // construction get bit 0 ORed in, are normalised by updateChangedFlags and are
                // handed on instead.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.renderer.attributeContent((Attribute) this.item, composer, updateChangedFlags);
                return Unit.INSTANCE;
                
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.renderer.valueContent((Value) this.item, composer, updateChangedFlags2);
                return Unit.INSTANCE;
                
        }
    }
}
