/*
 * Handles the buttons of a two-button bottom sheet, with kind picking the action. Each branch may
 * dismiss the owner sheet and then report a positive or negative click to the owner's listener. If
 * the listener is null, only the dismiss happens. The branches fall into four groups: dismiss then
 * negative (0, 1, 4, 7, 9, 10, 12), positive without dismiss (2, 5, 13), dismiss then positive (8,
 * 11), and dismiss only (3, 6 and any other value).
 */
package home;

import app.fenteto.android.interfaces.BottomSheetDualButtonListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualButtonAction implements Function0 {
    // Selects which button action this shared lambda performs.
    public final int kind;
    /**
     * Provides dismiss and the listener field. The listener is read at click time, so one set
     * after construction is still used.
     */
    public final BottomSheetCommonFragment2 owner;

    public DualButtonAction(BottomSheetCommonFragment2 bottomSheetCommonFragment2, int i) {
        this.kind = i;
        this.owner = bottomSheetCommonFragment2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Dismiss runs before the listener, so the sheet is already closing when the negative
            // callback fires.
            case 0:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener = this.owner.listener;
                // A null listener skips the callback; the dismiss above has already run.
                if (bottomSheetDualButtonListener != null) {
                    bottomSheetDualButtonListener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 1:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener2 = this.owner.listener;
                if (bottomSheetDualButtonListener2 != null) {
                    bottomSheetDualButtonListener2.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            // Leaves the sheet open, so only the listener decides what happens next.
            case 2:
                BottomSheetDualButtonListener bottomSheetDualButtonListener3 = this.owner.listener;
                if (bottomSheetDualButtonListener3 != null) {
                    bottomSheetDualButtonListener3.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            // Closes without telling the listener, so no click callback fires.
            case 3:
                this.owner.dismiss();
                return Unit.INSTANCE;
            case 4:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener4 = this.owner.listener;
                if (bottomSheetDualButtonListener4 != null) {
                    bottomSheetDualButtonListener4.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 5:
                BottomSheetDualButtonListener bottomSheetDualButtonListener5 = this.owner.listener;
                if (bottomSheetDualButtonListener5 != null) {
                    bottomSheetDualButtonListener5.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 6:
                this.owner.dismiss();
                return Unit.INSTANCE;
            // Dismiss then negative, as in kind 0.
            case 7:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener6 = this.owner.listener;
                if (bottomSheetDualButtonListener6 != null) {
                    bottomSheetDualButtonListener6.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            // Unlike kinds 2, 5 and 13, this positive click first dismisses the sheet.
            case 8:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener7 = this.owner.listener;
                if (bottomSheetDualButtonListener7 != null) {
                    bottomSheetDualButtonListener7.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 9:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener8 = this.owner.listener;
                if (bottomSheetDualButtonListener8 != null) {
                    bottomSheetDualButtonListener8.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 10:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener9 = this.owner.listener;
                if (bottomSheetDualButtonListener9 != null) {
                    bottomSheetDualButtonListener9.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 11:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener10 = this.owner.listener;
                if (bottomSheetDualButtonListener10 != null) {
                    bottomSheetDualButtonListener10.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 12:
                this.owner.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener11 = this.owner.listener;
                if (bottomSheetDualButtonListener11 != null) {
                    bottomSheetDualButtonListener11.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            // Positive without dismiss, as in kinds 2 and 5.
            case 13:
                BottomSheetDualButtonListener bottomSheetDualButtonListener12 = this.owner.listener;
                if (bottomSheetDualButtonListener12 != null) {
                    bottomSheetDualButtonListener12.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            // Any kind from 14 up, or a negative kind, only dismisses the sheet.
            default:
                this.owner.dismiss();
                return Unit.INSTANCE;
        }
    }
}
