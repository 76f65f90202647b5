/*
 * Suspend block that opens a new AddressFragment through the given WishListFragment's navigateTo
 * without doing any suspending work. Its body matches BillingStateResetCoroutine's, and each
 * launch builds its own instance through create.
 */
package home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WishListRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
 public final WishListFragment fragment;
 public WishListRefreshCoroutine(WishListFragment vm, Continuation continuation) { super(2, continuation); fragment = vm; }
 @Override public final Continuation create(Object o, Continuation continuation) { return new WishListRefreshCoroutine(fragment, continuation); }
 /**
  * Runs the freshly created instance's body at once and returns Unit, whatever that body produced.
  */
 @Override public final Object invoke(Object o, Object o2) { ((WishListRefreshCoroutine) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE); return Unit.INSTANCE; }
 @Override public final Object invokeSuspend(Object o) {
  // A failed resume result is rethrown before navigating, so in that case no AddressFragment is
  // created.
  ResultKt.throwOnFailure(o); AddressFragment addressFragment = new AddressFragment(); fragment.navigateTo(addressFragment); return Unit.INSTANCE;
 }
}
