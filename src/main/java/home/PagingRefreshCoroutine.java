/*
 * Coroutine body that asks the paging items to refresh and then finishes at once. It never
 * suspends, so a launch runs the refresh during its first resume.
 */
package home;

import androidx.paging.compose.LazyPagingItems;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PagingRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LazyPagingItems items;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy bound to the given continuation, then starts it with
        // Unit as the resume value.
        return ((PagingRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public PagingRefreshCoroutine(LazyPagingItems lazyPagingItems, Continuation continuation) {
        super(2, continuation);
        this.items = lazyPagingItems;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PagingRefreshCoroutine(this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before refresh is reached.
        ResultKt.throwOnFailure(obj);
        this.items.refresh();
        return Unit.INSTANCE;
    }
}
