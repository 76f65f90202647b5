/*
 * No-argument callback that writes a fixed string into one Compose state and then sets a Boolean
 * flag state to false; both kinds do the same.
 */
package home;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ResetTextAction implements Function0 {
    public final int kind;
    public final MutableState state;
    /**
     * Captured at construction, so every call writes the same string.
     */
    public final String text;
    public final MutableState flagState;

    public ResetTextAction(MutableState mutableState, String str, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.state = mutableState;
        this.text = str;
        this.flagState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The text is written before the flag is cleared.
                this.state.setValue(this.text);
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.state.setValue(this.text);
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
