/*
 * Runnable that applies BillingFormHost's static applyStyle to a TextInputLayout and then to its
 * TextInputEditText; both id values do the same. host.getClass() is only a null check, so a null
 * host throws NullPointerException before any styling happens.
 */
package home;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputLayoutRunnable implements Runnable {
 public final int id; public final BillingFormHost host; public final TextInputLayout layout; public final TextInputEditText editText;
 public TextInputLayoutRunnable(int id, TextInputEditText edit, TextInputLayout layout, BillingFormHost host) { this.id = id; this.host = host; this.layout = layout; this.editText = edit; }
 @Override public final void run() { if (id == 0) { TextInputLayout layout = this.layout; host.getClass(); BillingFormHost.applyStyle(layout); BillingFormHost.applyStyle(editText); } else { TextInputLayout layout = this.layout; host.getClass(); BillingFormHost.applyStyle(layout); BillingFormHost.applyStyle(editText); } }
}
