/*
 * Rebuilds the cart title bar's right-hand buttons each time it is called as a one-argument
 * callback, and ignores the argument it gets. Whether the wishlist button shows depends on a
 * shared flag in NetworkUtils read at call time. Whether the profile button shows depends on the
 * flag fixed at construction.
 */
package home;

import app.fenteto.android.databinding.FragmentCartBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import theme.NetworkUtils;

public final class CartRightButtonsUpdater implements Function1 {
    public final CartFragment fragment;
    public final boolean hideProfileButton;

    public CartRightButtonsUpdater(CartFragment cartFragment, boolean hideProfileButton) {
        this.fragment = cartFragment;
        this.hideProfileButton = hideProfileButton;
    }

    @Override
    public final Object invoke(Object obj) {
        AMSTitleBar amsTitleBar = ((FragmentCartBinding) this.fragment.getBinding()).amsTitleBar;
        // The add order sets the button order, wishlist first and then profile. The list can end
        // up empty, for example with wishlist off and the profile hidden.
        ArrayList list = new ArrayList<>();
        if (NetworkUtils.wishlistEnabled) {
            list.add(AMSTitleBar.RightButtonType.WISH);
        }
        if (!this.hideProfileButton) {
            list.add(AMSTitleBar.RightButtonType.PROFILE_ICON);
        }
        amsTitleBar.setRightButton(list);
        return Unit.INSTANCE;
    }
}
