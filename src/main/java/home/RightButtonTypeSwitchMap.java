/*
 * Maps right-button enum ordinals to switch case numbers, built once when the class is first used.
 */
package home;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Ordinal lookup table for switches over {@link AMSTitleBar.RightButtonType}.
 */
public abstract class RightButtonTypeSwitchMap {
    /**
     * Indexed by ordinal: CART yields 1 and WISH yields 2.
     */
    public static final int[] $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType;

    static {
        // Sized to the enum's constant count, so any constant not listed here keeps 0.
        int[] iArr = new int[AMSTitleBar.RightButtonType.values().length];
        // A constant missing at run time throws NoSuchFieldError; it is caught, so that slot stays
        // 0 and switches fall to their default case.
        try {
            iArr[AMSTitleBar.RightButtonType.CART.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AMSTitleBar.RightButtonType.WISH.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType = iArr;
    }
}
