/*
 * Restarts one of two activity composables with the same arguments it was first given. It captures
 * the activity, a boolean argument and a changed mask, and Compose later calls invoke with a
 * Composer to re-run the composable. A kind of 0 re-runs AnimationActivity.screenContent and any
 * other value re-runs MainActivity.downloadContent, so the stored activity must be of the matching
 * type.
 */
package composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.fenteto.android.base.BaseActivity;
import app.fenteto.android.ui.activities.AnimationActivity;
import app.fenteto.android.ui.activities.MainActivity;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ActivityContent implements Function2 {
    public final int kind;
    public final BaseActivity activity;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * kind must agree with the activity's runtime class, or the cast in invoke throws
     * ClassCastException.
     */
    public ActivityContent(BaseActivity activity, boolean enabled, int changedFlags, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
        BaseActivity baseActivity = this.activity;
        int changedFlags = this.changedFlags;
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0: {
                int marker = AnimationActivity.initMarker;
                // Setting bit 0 of the stored mask before Compose adjusts it marks the call as
                // forced, so the restarted composable runs instead of skipping on its captured
                // arguments.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ((AnimationActivity) baseActivity).screenContent(enabled, composer, updateChangedFlags);
                return unit;
            }
            default: {
                int marker = MainActivity.initMarker;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ((MainActivity) baseActivity).downloadContent(enabled, composer, updateChangedFlags);
                return unit;
            }
        }
    }
}
