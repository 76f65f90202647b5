/*
 * Coroutine body that clears the stored language table once and completes. Nothing in it suspends,
 * so it always finishes within a single invokeSuspend call.
 */
package home;

import kotlin.ResultKt;

import com.obvomex.baselibrary.utils.AMSLanguageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearLanguageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public ClearLanguageCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored. Each call builds a fresh instance bound to the given
        // continuation.
        return new ClearLanguageCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs at once on the new instance. Whatever invokeSuspend returns is dropped,
        // and Unit is returned.
        ClearLanguageCoroutine coroutine = (ClearLanguageCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before the table is touched.
        ResultKt.throwOnFailure(obj);
        try {
            (AMSLanguageUtils.INSTANCE).clearLanguageTable();
        } catch (Exception e) {
            // Any exception from clearing is printed and swallowed, so the coroutine still
            // completes normally with Unit.
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
