/*
 * Restarts one of five bottom sheet popups during recomposition. Kind 0 selects the exit popup, 1
 * the language change popup, 2 delete account and 3 logout; any other value selects the
 * notification popup. Compose invokes it with a composer and an int that is read but ignored; the
 * stored value is used instead to rebuild the changed flags.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeUpdateLambda implements Function2 {
    // Selects which popup this shared recompose lambda redraws.
    public final int kind;
    public final BottomSheetCommonFragment2 owner;
    /**
     * Changed flags from the popup's first call, reused on every restart.
     */
    public final int value;

    public RecomposeUpdateLambda(BottomSheetCommonFragment2 bottomSheetCommonFragment2, int i, int i2) {
        this.kind = i2;
        this.owner = bottomSheetCommonFragment2;
        // The constructor's second parameter is the stored flags and the third is the kind, the
        // reverse of the field order.
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        int changedFlags;
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) o;
                ((Integer) o1).intValue();
                // ORing in 1 sets the lowest flag bit before updateChangedFlags adjusts the flags
                // for the restart; for example, a stored 0 becomes 1.
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                this.owner.displayExitPopup(composer2, changedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) o;
                ((Integer) o1).intValue();
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                this.owner.displayLanguageChangePopup(composer3, changedFlags);
                return Unit.INSTANCE;
            case 2:
                Composer composer4 = (Composer) o;
                ((Integer) o1).intValue();
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                this.owner.displayDeleteAccount(composer4, changedFlags);
                return Unit.INSTANCE;
            case 3:
                Composer composer5 = (Composer) o;
                ((Integer) o1).intValue();
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                this.owner.displayLogout(composer5, changedFlags);
                return Unit.INSTANCE;
            // Any kind other than 0 to 3 redraws the notification popup.
            default:
                Composer composer6 = (Composer) o;
                ((Integer) o1).intValue();
                changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                this.owner.displayNotificationPopup(composer6, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
