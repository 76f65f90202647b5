/*
 * Closes the given AlertDialog when the view is clicked. Ids 0 and 1 dismiss it; any other id
 * cancels it, which also notifies the dialog's cancel listener.
 */
package home;

import android.app.AlertDialog;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int id;

    public final AlertDialog dialog;

    public DialogButtonClickListener(AlertDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (id == 0) {
            dialog.dismiss();
        } else if (id == 1) {
            dialog.dismiss();
        } else {
            dialog.cancel();
        }
    }
}
