/*
 * Opens an address edit form from the owner address fragment when invoked as a no-argument
 * callback: kind 0 builds a billing details fragment and any other kind a shipping details
 * fragment. Both paths copy the owner's three checkout flags into an arguments bundle, mark the
 * form as an edit and hand the fragment to the owner's openFragment.
 */
package home;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddressFormNavigation implements Function0 {
    // 0 opens the billing form, anything else the shipping form.
    public final int kind;
    /**
     * Supplies the three checkout flags and the openFragment call; the flags are read when invoke
     * runs, not when this object is built.
     */
    public final AddressFragment owner;

    public AddressFormNavigation(AddressFragment addressFragment, int i) {
        this.kind = i;
        this.owner = addressFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BillingDetailsFragment f = new BillingDetailsFragment();
                Bundle args = new Bundle();
                args.putBoolean("from_cart_screen", this.owner.fromCartScreen);
                args.putBoolean("update_profile_in_checkout", this.owner.updateProfileInCheckout);
                args.putBoolean("radio_default_selection", this.owner.radioDefaultSelection);
                // Always true here, so the opened form is told it is editing an existing address.
                args.putBoolean("is_edit_address", true);
                f.setArguments(args);
                this.owner.openFragment(f);
                // Unit.INSTANCE is returned because Function0 callers expect a value.
                return Unit.INSTANCE;
            default:
                ShippingDetailsFragment f2 = new ShippingDetailsFragment();
                Bundle args2 = new Bundle();
                args2.putBoolean("from_cart_screen", this.owner.fromCartScreen);
                args2.putBoolean("update_profile_in_checkout", this.owner.updateProfileInCheckout);
                args2.putBoolean("radio_default_selection", this.owner.radioDefaultSelection);
                args2.putBoolean("is_edit_address", true);
                f2.setArguments(args2);
                this.owner.openFragment(f2);
                return Unit.INSTANCE;
        }
    }
}
