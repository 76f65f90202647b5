/*
 * Restart lambda that repeats one ProfileFragmentCompose.AddRow call with the arguments captured
 * when the row was first composed. Every captured value is passed through unchanged except flags,
 * which gets bit 0 set and is normalised by updateChangedFlags. extraFlags goes through as it is.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvomex.baselibrary.model.AMSIconModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconItemContent implements Function2 {


    public final ProfileFragmentCompose owner;
    public final int index;
    public final AMSIconModel icon;
    public final String label;
    public final boolean enabled;
    public final boolean selected;
    /**
     * Handed to AddRow without being invoked here.
     */
    public final Function0 onClick;
    public final int flags;
    public final int extraFlags;

    public IconItemContent(ProfileFragmentCompose owner, int index, AMSIconModel icon, String label, boolean enabled, boolean selected, Function0 onClick, int flags, int extraFlags) {
        this.owner = owner;
        this.index = index;
        this.icon = icon;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The invoke-time int is only cast to Integer and never used. A value of another type
        // throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        String label = this.label;
        Function0 onClick = this.onClick;
        int extraFlags = this.extraFlags;

        owner.AddRow(this.index, this.icon, label, this.enabled, this.selected, onClick, composer, updateChangedFlags, extraFlags);

        return Unit.INSTANCE;
    }
}
