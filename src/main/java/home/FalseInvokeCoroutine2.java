/*
 * Suspend block that reports false to the given callback once it is launched in a coroutine scope.
 * The callback runs on whatever dispatcher the launching scope uses, and the block returns Unit
 * without suspending.
 */
package home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FalseInvokeCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
 public final kotlin.jvm.functions.Function1<Boolean, Unit> callback;
 /**
  * The callback is kept as it is and reused by every instance that create builds.
  */
 public FalseInvokeCoroutine2(kotlin.jvm.functions.Function1<Boolean, Unit> callback, Continuation continuation) { super(2, continuation); this.callback = callback; }
 @Override public final Continuation create(Object o, Continuation continuation) { return new FalseInvokeCoroutine2(callback, continuation); }
 @Override public final Object invoke(Object o, Object o2) { ((FalseInvokeCoroutine2) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE); return Unit.INSTANCE; }
 /**
  * A failure carried by the resume result is rethrown first, so in that case the callback is not
  * called.
  */
 @Override public final Object invokeSuspend(Object o) { ResultKt.throwOnFailure(o); Boolean false_ = Boolean.FALSE; callback.invoke(false_); return Unit.INSTANCE; }
}
