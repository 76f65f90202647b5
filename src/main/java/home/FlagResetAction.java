/*
 * No-argument callback over a Boolean Compose state, chosen by kind: kind 2 inverts the value,
 * while kinds 0, 1 and 3 and any other kind set it to false.
 */
package home;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class FlagResetAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public FlagResetAction(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Boolean bool = Boolean.FALSE;
                // Setting false when the value is already false leaves it unchanged, so repeated
                // calls give the same result.
                this.state.setValue(bool);
                return Unit.INSTANCE;
            case 1:
                Boolean bool2 = Boolean.FALSE;
                this.state.setValue(bool2);
                return Unit.INSTANCE;
            case 2:
                // The state must hold a non-null Boolean; each call turns true into false and
                // false into true.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 3:
                Boolean bool3 = Boolean.FALSE;
                this.state.setValue(bool3);
                return Unit.INSTANCE;
            default:
                Boolean bool4 = Boolean.FALSE;
                this.state.setValue(bool4);
                return Unit.INSTANCE;
        }
    }
}
