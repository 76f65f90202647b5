package app.flowutil;

import kotlin.coroutines.Continuation;

/**
 * Subclasses decide whether a callback applies and which continuations it releases.
 */
public abstract class ContinuationSelector {

    public abstract Continuation[] takeContinuations(StringCallback value);

    public abstract boolean matches(StringCallback value);

}
