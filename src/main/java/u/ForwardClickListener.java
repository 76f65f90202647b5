/*
 * Click handler that forwards a click to one of the product card holder's three buttons by
 * performing a click on it. Index 0 selects the first button, 1 the second, and any other value
 * the third.
 */
package u;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {

    public final int index;
    public final ProductCardHolder holder;

    public ForwardClickListener(ProductCardHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ProductCardHolder holder = this.holder;
        switch (index) {
            case 0: {
                holder.firstButton.performClick();
                break;
            }
            case 1: {
                holder.secondButton.performClick();
                break;
            }
            default: {
                holder.thirdButton.performClick();
                break;
            }
        }
    }
}
