/*
 * Runnable that passes one TextView to BillingFormHost's static applyStyle, with the same result
 * for every id; host.getClass() throws NullPointerException first if host is null.
 */
package home;

import android.widget.TextView;

public final class TextViewRunnable implements Runnable {
 public final int id; public final BillingFormHost host; public final TextView textView;
 public TextViewRunnable(int id, TextView textView, BillingFormHost host) { this.id = id; this.host = host; this.textView = textView; }
 @Override public final void run() { if (id == 0) { TextView tv = textView; host.getClass(); BillingFormHost.applyStyle(tv); } else { TextView tv = textView; host.getClass(); BillingFormHost.applyStyle(tv); } }
}
