/*
 * Click action chosen by index: 0 opens a ProductDetailsFragment2 for the owner's product, and
 * every other index runs the owner's refreshBilling again.
 */
package home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ProductFragmentAction implements Function0 {
    public final int index;
    public final ProductFragmentHost owner;

    public ProductFragmentAction(ProductFragmentHost productFragmentHost, int i) {
        this.index = i;
        this.owner = productFragmentHost;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Fragment fragment = new ProductDetailsFragment2();
                Bundle bundle = new Bundle();
                ProductFragmentHost host = this.owner;
                // The id is stored as a string under product_id, so a product id of 42 becomes
                // "42"; the receiving fragment must read it with getString.
                bundle.putString("product_id", String.valueOf(host.getProductId()));
                fragment.setArguments(bundle);
                host.show(fragment);
                return Unit.INSTANCE;
            case 1:
                ProductFragmentHost.refreshBilling(this.owner);
                return Unit.INSTANCE;
            default:
                ProductFragmentHost.refreshBilling(this.owner);
                return Unit.INSTANCE;
        }
    }
}
