/*
 * Launched coroutine body that either clicks an image view or disables a layout. invoke uses
 * create to build a fresh copy bound to the given continuation and runs it once. The body never
 * suspends, so it finishes in a single step.
 */
package home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

public final class ClickViewSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageView view;
    public final RelativeLayout layout;

    public ClickViewSuspendLambda(ImageView view, RelativeLayout layout, Continuation $completion) {
        super(2, $completion);
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ClickViewSuspendLambda(this.view, this.layout, $completion);
    }

    @Override
    public final Object invoke(Object $this$launch, Object continuation) {
        return (( ClickViewSuspendLambda) this.create((CoroutineScope) $this$launch, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown here before any view is
        // touched.
        ResultKt.throwOnFailure(result);
        View view = this.view;
        // The view is clicked only when it is VISIBLE. When it is INVISIBLE or GONE, no click
        // happens and the layout is disabled instead.
        if (view.getVisibility() == View.VISIBLE) {
            view.performClick();
        } else {
            this.layout.setEnabled(false);
        }
        return Unit.INSTANCE;
    }

}
