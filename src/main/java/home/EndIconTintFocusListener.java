/*
 * Focus listener for a checkout field's text input. When the field gains focus, it gives the
 * fragment a new clear action built from the edit text and the callback, then tints the layout's
 * end icon with the fragment's accent color. Losing focus does nothing.
 */
package home;

import android.graphics.drawable.Drawable;
import android.view.View;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function1;

/**
 * On gaining focus, registers the clear action and tints the end icon.
 */
public final class EndIconTintFocusListener implements View.OnFocusChangeListener {
    public final CheckoutFieldEditorFragment fragment;
    public final TextInputLayout layout;
    public final TextInputEditText editText;
    public final Function1 onSearchCleared;

    public EndIconTintFocusListener(CheckoutFieldEditorFragment checkoutFieldEditorFragment, TextInputLayout textInputLayout, TextInputEditText textInputEditText, Function1 function1) {
        this.fragment = checkoutFieldEditorFragment;
        this.layout = textInputLayout;
        this.editText = textInputEditText;
        this.onSearchCleared = function1;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Each focus gain builds a fresh clear action from the same edit text and callback and
        // passes it to the fragment.
        if (z) {
            this.fragment.setClearAction(TextInputUpdaterKt.TextInputUpdater(this.editText, this.onSearchCleared));
            Drawable endIconDrawable = this.layout.getEndIconDrawable();
            // A layout without an end icon returns null here, and tinting is skipped.
            if (endIconDrawable != null) {
                // Drawable.setTint takes a packed color int, so the accent color goes through
                // toArgb first.
                endIconDrawable.setTint(ComposeCalls.toArgb(this.fragment.accentColor));
            }
        }
    }
}
