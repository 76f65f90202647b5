/*
 * Lookup table from the title bar's RightButtonType ordinals to switch case numbers: SEARCH maps
 * to 1, CART to 2, and every other constant stays 0.
 */
package home;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public abstract class RightButtonTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType;

    static {
        int[] ordinals = new int[AMSTitleBar.RightButtonType.values().length];
        try {
            ordinals[AMSTitleBar.RightButtonType.SEARCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AMSTitleBar.RightButtonType.CART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType = ordinals;
    }
}
