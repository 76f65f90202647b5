/*
 * One-shot global layout listener that copies a container's measured height to two other views as
 * their minimum height, then unregisters itself.
 */
package home;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RelativeLayout container;
    public final AmsComposeView composeView;
    public final View placeholder;

    public LayoutCallback(RelativeLayout container, AmsComposeView composeView, View placeholder) {
        this.container = container;
        this.composeView = composeView;
        this.placeholder = placeholder;
    }

    @Override
    public final void onGlobalLayout() {

        int height = this.container.getHeight();
        Log.d("RelativeLayoutHeight", "Height: " + height);
        this.composeView.setMinimumHeight(height);
        this.placeholder.setMinimumHeight(height);
        // Because the listener is removed after the first callback, later layout passes leave the
        // minimum heights unchanged even if the container's height changes.
        this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    }

}
