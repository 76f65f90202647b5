package u;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A product card row with three action buttons; {@link ForwardClickListener} forwards a tap on
 * another view to one of them by index.
 */
public final class ProductCardHolder extends RecyclerView.ViewHolder {

    /**
     * Final and set only by the constructor, so a recycled holder always forwards to the same
     * three views.
     */
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;

    public ProductCardHolder(View itemView, View firstButton, View secondButton, View thirdButton) {
        super(itemView);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
}
