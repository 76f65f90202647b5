/*
 * Wraps a Compose State as a zero-argument function that returns the state's current value as a
 * Float, read at each call rather than at construction.
 */
package composables;

import androidx.compose.runtime.State;

import app.fenteto.android.ui.activities.AnimationActivity;
import app.fenteto.android.ui.activities.MainActivity;

import kotlin.jvm.functions.Function0;

public final class StateFloatProvider implements Function0 {
    public final int kind;
    public final State state;

    public StateFloatProvider(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        State state = this.state;
        switch (this.kind) {
            case 0: {
                int marker = AnimationActivity.initMarker;
                // The state's value must be a non-null Number: an Integer 3 becomes 3.0f, and a
                // non-number throws ClassCastException. Both kinds compute the same result.
                return Float.valueOf(((Number) state.getValue()).floatValue());
            }
            default: {
                int marker = MainActivity.initMarker;
                return Float.valueOf(((Number) state.getValue()).floatValue());
            }
        }
    }
}
