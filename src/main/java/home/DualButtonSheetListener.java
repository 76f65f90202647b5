/*
 * Handles the two buttons of a confirmation sheet opened from the cart for one item, known by its
 * list position and id. Either button closes the sheet; only the positive one changes cart state.
 */
package home;

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment;
import app.fenteto.android.interfaces.BottomSheetDualButtonListener;

import java.util.Collection;

public final class DualButtonSheetListener implements BottomSheetDualButtonListener {
    public final long $id;
    public final int $position;
    public final BottomSheetCommonFragment $sheet;
    public final CartFragment this$0;

    public DualButtonSheetListener(BottomSheetCommonFragment bottomSheetCommonFragment, CartFragment cartFragment, int i, long j) {
        this.$sheet = bottomSheetCommonFragment;
        this.this$0 = cartFragment;
        this.$position = i;
        this.$id = j;
    }

    @Override
    public final void onNegativeButtonClick() {
        this.$sheet.dismiss();
    }

    @Override
    public final void onPositiveButtonClick() {
        // The item is removed before the emptiness check, so removing the last item, or finding a
        // null list, calls setEmptyView(false). The id is sent to the view model last.
        this.$sheet.dismiss();
        this.this$0.removeItem(this.$position);
        Collection list = this.this$0.cartItems;
        if (list == null || list.isEmpty()) {
            this.this$0.setEmptyView(false);
        }
        this.this$0.getViewModel().selectedId.setValue(this.$id);
    }
}
