/*
 * Suspend block that marks its OrderCallbacks owner as ready by setting owner.initialized to true,
 * and it never suspends.
 */
package u;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

public final class MarkReadyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OrderCallbacks owner;

    public MarkReadyLambda(OrderCallbacks repo, Continuation continuation) {
        super(2, continuation);
        this.owner = repo;
    }

    /**
     * The value argument is ignored; the new instance shares this one's owner and takes the given
     * continuation.
     */
    public final Continuation create(Object value, Continuation continuation) {
        MarkReadyLambda lambda = new MarkReadyLambda(this.owner, continuation);
        return lambda;
    }

    /**
     * Runs the fresh instance's body straight away with Unit and returns Unit, whatever
     * invokeSuspend returns.
     */
    public final Object invoke(Object scope, Object continuation) {
        MarkReadyLambda lambda = (MarkReadyLambda) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, so the flag is set only on a successful
        // start.
        ResultKt.throwOnFailure(value);
        this.owner.initialized = true;
        return Unit.INSTANCE;
    }
}
