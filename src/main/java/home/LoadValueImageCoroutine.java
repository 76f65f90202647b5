/*
 * Coroutine body that asks the home fragment to fetch data for one dashboard value and hands the
 * result to a callback bound to an image view and the layout around it. create copies the
 * fragment, value and both views into each new instance, so a restarted body targets the same
 * views. invokeSuspend passes no continuation to the fetch, so the body never suspends and returns
 * Unit right after the call.
 */
package home;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.fenteto.android.network.models.asyncDashboard.Value;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadValueImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageView $imageView;
    public final RelativeLayout $linearProduct;
    public final Value $value;
    public final HomeFragment this$0;

    public LoadValueImageCoroutine(HomeFragment homeFragment, Value value, ImageView imageView, RelativeLayout relativeLayout, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeFragment;
        this.$value = value;
        this.$imageView = imageView;
        this.$linearProduct = relativeLayout;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadValueImageCoroutine(this.this$0, this.$value, this.$imageView, this.$linearProduct, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadValueImageCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // String.valueOf turns the value's id into text, so an id of 42 is passed as "42". The
        // callback is built in its variant 1.
        this.this$0.fetchById(String.valueOf(this.$value.getId()), new ValueImageCallback(this.$imageView, this.$linearProduct, 1));
        return Unit.INSTANCE;
    }
}
