/*
 * Makes the compose view at least as tall as the relative layout, reading the layout's height when
 * the runnable runs.
 */
package home;

import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class LayoutHeightRunnable implements Runnable {
    // Selects the call site this shared runnable belongs to; all branches behave alike.
    public final int kind;
    public final AmsComposeView view;
    public final RelativeLayout layout;

    public LayoutHeightRunnable(AmsComposeView amsComposeView, RelativeLayout relativeLayout, int i) {
        this.kind = i;
        this.view = amsComposeView;
        this.layout = relativeLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
        }
        // getHeight is 0 if the layout has not been laid out yet, which sets no minimum.
        int height = this.layout.getHeight();
        this.view.setMinimumHeight(height);
    }
}
