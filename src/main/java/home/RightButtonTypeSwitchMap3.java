/*
 * Lookup table from the title bar's RightButtonType ordinals to switch case numbers: SEARCH gives
 * 1, CART 2, WISH 3, and every other constant stays 0.
 */
package home;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public abstract class RightButtonTypeSwitchMap3 {
    public static final int[] $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType;

    static {
        // Sized from values(), so every ordinal has a slot. A constant absent at run time raises
        // NoSuchFieldError, which is caught and leaves that slot 0.
        int[] ordinals = new int[AMSTitleBar.RightButtonType.values().length];
        try {
            ordinals[AMSTitleBar.RightButtonType.SEARCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AMSTitleBar.RightButtonType.CART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AMSTitleBar.RightButtonType.WISH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType = ordinals;
    }
}
