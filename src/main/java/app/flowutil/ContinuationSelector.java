/*
 * Abstract hook that decides whether a shared flow matches and which continuations to take from
 * it.
 */
package app.flowutil;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;

public abstract class ContinuationSelector {

    public abstract Continuation[] takeContinuations(AbstractSharedFlow value);

    public abstract boolean matches(AbstractSharedFlow value);

}
