/*
 * Text watcher that passes the edited text to a callback once each change is done; the
 * before-change and on-change hooks do nothing. Kind decides how a null editable is treated and,
 * for kinds above 3, requires the callback to be a StringCallback. The callback receives a String
 * copy of the text, not the Editable.
 */
package home;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function1;

public final class TextChangeListener implements TextWatcher {
    // Selects which text-change behaviour this shared watcher runs.
    public final int kind;
    /**
     * Called with the whole text after each edit, not just the changed part.
     */
    public final Function1 callback;

    public TextChangeListener(Function1 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    private void onComposingStart(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onComposingEnd(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onSelectionChange(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onKeyEvent(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onInputCommit(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onSpanInserted(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onSpanRemoved(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onSpanChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onSpanCleared(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onReplaceText(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                // A null editable is ignored, so the callback is not called.
                if (editable != null) {
                    // toString copies the current text, so later edits do not change what the
                    // callback received.
                    this.callback.invoke(editable.toString());
                    return;
                }
                return;
            case 1:
                // Here the callback runs even for a null editable, since String.valueOf turns null
                // into the text "null".
                String text = String.valueOf(editable);
                this.callback.invoke(text);
                return;
            case 2:
                if (editable != null) {
                    this.callback.invoke(editable.toString());
                    return;
                }
                return;
            case 3:
                if (editable != null) {
                    this.callback.invoke(editable.toString());
                    return;
                }
                return;
            // Any kind from 4 up, or a negative kind, casts the callback to StringCallback; any
            // other Function1 makes this throw ClassCastException.
            default:
                if (editable != null) {
                    ((StringCallback) this.callback).invoke(editable.toString());
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
        }
    }
}
