/*
 * No-argument callback that inverts a Boolean state, gated on a list read from a second state at
 * call time. Both kinds do the same.
 */
package home;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Flips the toggle state, but only while the observed list has items.
 */
public final class ListToggleAction implements Function0 {
    public final int kind;
    public final MutableState listState;
    public final MutableState toggleState;

    public ListToggleAction(MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.listState = mutableState;
        this.toggleState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Read on each call, so the check sees the list the state holds now, not the one
                // it held at construction.
                List list = (List) this.listState.getValue();
                // A null or empty list leaves the toggle untouched; a three-item list, for
                // example, flips false to true.
                if (list != null && !list.isEmpty()) {
                    // The toggle state must hold a non-null Boolean for the unboxing to succeed.
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return Unit.INSTANCE;
            default:
                List list2 = (List) this.listState.getValue();
                if (list2 != null && !list2.isEmpty()) {
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return Unit.INSTANCE;
        }
    }
}
