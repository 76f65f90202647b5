/*
 * Restarts one of two AnimationActivity composables, chosen by kind: 0 re-runs downloadContent and
 * any other value re-runs initialContent. Compose invokes it with a Composer and an Integer, and
 * each call reuses the changed mask stored at construction.
 */
package composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.fenteto.android.ui.activities.AnimationActivity;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class AnimationActivityDisplay implements Function2 {
    public final int kind;
    public final AnimationActivity activity;
    public final int changedFlags;

    public AnimationActivityDisplay(AnimationActivity animationActivity, int changedFlags, int kind) {
        this.kind = kind;
        this.activity = animationActivity;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        AnimationActivity animationActivity = this.activity;
        int changedFlags = this.changedFlags;
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int marker = AnimationActivity.initMarker;
        switch (kind) {
            case 0:
                // Bit 0 is set on the stored mask so the restarted composable is forced to run;
                // for example, a stored 4 reaches updateChangedFlags as 5.
                animationActivity.downloadContent(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
            default:
                animationActivity.initialContent(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return unit;
        }
    }
}
