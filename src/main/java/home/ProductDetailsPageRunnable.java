/*
 * Runnable posted against the product details fragment. Kind 1 sets the view model's flag state to
 * true. Kind 0 and any other kind smoothly scroll the view pager back to its first page.
 */
package home;

import app.fenteto.android.databinding.FragmentProductDetailsBinding;

public final class ProductDetailsPageRunnable implements Runnable {

    public final int kind;
    public final ProductDetailsFragment fragment;

    public ProductDetailsPageRunnable(ProductDetailsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((FragmentProductDetailsBinding) fragment.getBinding()).viewPager.setCurrentItem(0, true);
                return;

            case 1:
                // Setting the flag to true notifies anything observing the view model's flag
                // state.
                fragment.getDetailsViewModel().getFlagState().setValue(Boolean.TRUE);
                return;

            default:
                ((FragmentProductDetailsBinding) fragment.getBinding()).viewPager.setCurrentItem(0, true);
        }
    }
}
