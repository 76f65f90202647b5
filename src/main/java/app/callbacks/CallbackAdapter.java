/*
 * Each instance serves one callback at a time, casting target and argument to the types that
 * callback needs and forwarding to them. A billing product-details response launches one coroutine
 * per product, a future's completer is tied to a Deferred, and a lazy evaluator formats an id. A
 * guarded critical section records results on a ViewModelFactory's stores, a task failure hands
 * default data to the splash fragment, and a swipe refresh reaches the web view. Only evaluate and
 * execute read kind; every other callback ignores it.
 */
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.fenteto.android.network.models.defaultData.DefaultData;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.obvomex.baselibrary.webview.AMSWebView;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import home.InAppProductQueryCoroutine;
import home.ProductDetailsFragment;
import home.SplashFragment;
import io.sentry.protocol.SentryId;
import io.sentry.util.LazyEvaluator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

/**
 * One adapter type serves many callback interfaces; kind selects the branch where an interface has
 * several, and target and argument must hold the types that branch casts to. (The Sentry scope,
 * transaction and envelope-cache callbacks it once also stood for keep their state private to
 * Sentry and are left to it.)
 */
public final class CallbackAdapter implements SynchronizationGuard.CriticalSection, CallbackToFutureAdapter.Resolver, SwipeRefreshLayout.OnRefreshListener, LazyEvaluator.Evaluator, ProductDetailsResponseListener, OnFailureListener {
    /**
     * Read only by evaluate, where 10 selects the UUID branch, and by execute, where 0 selects
     * success recording; any other value takes the default branch of either.
     */
    public final int kind;
    /**
     * Cast freshly in each callback, so a wrong type fails with ClassCastException only when that
     * callback fires, not at construction.
     */
    public final Object target;
    public final Object argument;

    public CallbackAdapter(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List arrayList) {
        // Code 0 is the billing library's OK response; any other code drops the list without
        // acting on it.
        if (billingResult.getResponseCode() == 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ProductDetails productDetails = (ProductDetails) it.next();
                ProductDetailsFragment productDetailsFragment = (ProductDetailsFragment) this.target;
                // One coroutine is launched per product in the fragment's lifecycle scope, so the
                // queries run side by side and share the same argument string; they are cancelled
                // together when that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(productDetailsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new InAppProductQueryCoroutine(productDetailsFragment, (String) this.argument, productDetails).run(completion));
            }
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The completer follows the deferred: its value, its cancellation or its failure. The
        // argument is the tag the future reports.
        Deferred deferred = (Deferred) this.target;
        // The handler runs once the deferred finishes, or at once if it already has. getCompleted
        // is only reached when cause is null, which means normal completion.
        deferred.invokeOnCompletion(cause -> {
            if (cause == null) {
                completer.set(deferred.getCompleted());
            } else if (cause instanceof CancellationException) {
                completer.setCancelled();
            } else {
                completer.setException((Throwable) cause);
            }
            return Unit.INSTANCE;
        });
        return this.argument;
    }

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public final Object evaluate() {
        switch (this.kind) {
            // Kind 10 needs a UUID argument and every other kind a String, so a mismatched pair
            // throws only when the lazy value is first evaluated.
            case 10:
                return new SentryId((UUID) this.argument).toString();
            default:
                return new SentryId((String) this.argument).toString();
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            // The whole iterable goes to recordSuccess in one call inside the guard.
            case 0:
                ((ViewModelFactory) this.target).eventStore.recordSuccess((Iterable) this.argument);
                break;
            default:
                ViewModelFactory viewModelFactory = (ViewModelFactory) this.target;
                // The argument must map String keys to Integer counts. For example, {"a"→3}
                // records 3 dropped events for key "a" with reason INVALID_PAYLOD, and a null
                // count fails on unboxing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.argument).entrySet()) {
                    viewModelFactory.metricsStore.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                break;
        }
        // Both branches act only by side effect, so the section hands the guard null.
        return null;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception it) {
        // The failure is only printed; the splash fragment still receives the default data
        // captured at construction.
        it.printStackTrace();
        ((SplashFragment) this.target).handleDefaultData((DefaultData) this.argument);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        ((AMSWebView) this.target).onSwipeRefresh((SwipeRefreshLayout) this.argument);
    }
}
