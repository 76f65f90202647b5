/*
 * Reacts to a text field gaining focus by giving the host a TextInputBinder built from the same
 * input and selection callback with mode 1; losing focus does nothing. The three references are
 * fixed at construction and reused for every focus event.
 */
package home;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final BillingFormHost host;
    public final TextInputEditText input;
    public final StringCallback selectionHandler;

    public FieldFocusListener(BillingFormHost billingFormHost, TextInputEditText textInputEditText, StringCallback stringCallback) {
        this.host = billingFormHost;
        this.input = textInputEditText;
        this.selectionHandler = stringCallback;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            this.host.post(new TextInputBinder(this.input, this.selectionHandler, 1));
        }
    }
}
