/*
 * A no-argument callback that inverts a Boolean held in Compose state, gated on a list captured
 * when the callback is built. Both branches of the kind switch behave the same way.
 */
package home;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Flips the toggle state, but only while the list has items.
 */
public final class ArrayListToggleAction implements Function0 {
    public final int kind;
    /**
     * Held by reference, so items added to or removed from this same list later are seen when
     * invoke runs; null counts as empty.
     */
    public final ArrayList items;
    public final MutableState toggleState;

    public ArrayListToggleAction(ArrayList arrayList, MutableState mutableState, int kind) {
        this.kind = kind;
        this.items = arrayList;
        this.toggleState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = this.items;
                // A null or empty list returns without touching the state; with one or more items,
                // false becomes true and true becomes false.
                if (arrayList != null && !arrayList.isEmpty()) {
                    // The state must hold a non-null Boolean, because the cast value is unboxed
                    // before negation.
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return Unit.INSTANCE;
            default:
                ArrayList arrayList2 = this.items;
                if (arrayList2 != null && !arrayList2.isEmpty()) {
                    this.toggleState.setValue(Boolean.valueOf(!((Boolean) this.toggleState.getValue()).booleanValue()));
                }
                return Unit.INSTANCE;
        }
    }
}
