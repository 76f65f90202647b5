package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.fenteto.android.network.models.defaultData.DefaultData;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.obvomex.baselibrary.webview.AMSWebView;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import coroutines.Builders;
import home.InAppProductQueryCoroutine;
import home.ProductDetailsFragment;
import home.SplashFragment;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.AndroidEnvelopeCache;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks;
import io.sentry.android.navigation.SentryNavigationListener;
import io.sentry.protocol.SentryId;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import kotlinx.coroutines.Deferred;
import metrics.DropReason;

/**
 * One adapter type serves many callback interfaces; kind selects the branch where an interface has
 * several, and target and argument must hold the types that branch casts to.
 */
public final class CallbackAdapter implements SynchronizationGuard.CriticalSection, CallbackToFutureAdapter.Resolver, SwipeRefreshLayout.OnRefreshListener, HintUtils.SentryConsumer, Scope.IWithTransaction, ScopeCallback, LazyEvaluator.Evaluator, ProductDetailsResponseListener, OnFailureListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackAdapter(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void a(BillingResult billingResult, ArrayList arrayList) {
        // Response code 0 means success; on any other code the product list is ignored and nothing
        // is launched.
        if (billingResult.a == 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ProductDetails productDetails = (ProductDetails) it.next();
                ProductDetailsFragment productDetailsFragment = (ProductDetailsFragment) this.target;
                // One coroutine is launched per product in the fragment's lifecycle scope, so the
                // work is cancelled when the fragment's lifecycle ends.
                Builders.launch(LifecycleOwnerKt.getLifecycleScope(productDetailsFragment), null, null, new InAppProductQueryCoroutine(productDetailsFragment, (String) this.argument, productDetails, null), 3);
            }
        }
    }

    @Override // io.sentry.Scope.IWithTransaction
    public void accept(ITransaction iWithTransaction) {
        // Kinds 5 and 8 have their own branches; any other kind uses the navigation-listener
        // branch, so target and argument must match its casts.
        switch (this.kind) {
            case 5:
                SentryGestureListener.d((IScope) this.argument, iWithTransaction, (SentryGestureListener) this.target);
                break;
            case 8:
                // In this branch target is the scope and argument the transaction, the reverse of
                // the other branches.
                SentryNavigationListener.c((IScope) this.target, (ITransaction) this.argument, iWithTransaction);
                break;
            default:
                SentryNavigationListener.a((SentryNavigationListener) this.target, (IScope) this.argument, iWithTransaction);
                break;
        }
    }

    @Override // io.sentry.util.HintUtils.SentryConsumer
    public final void accept(Object obj) {
        AndroidEnvelopeCache.e((AndroidEnvelopeCache) this.target, (SentryAndroidOptions) this.argument, (AnrV2Integration.AnrV2Hint) obj);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.target, this.argument, completer);
    }

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public final Object evaluate() {
        // Kind 10 builds from a UUID; every other kind expects a String argument.
        switch (this.kind) {
            case 10:
                return SentryId.a((SentryId) this.target, (UUID) this.argument);
            default:
                return SentryId.c((SentryId) this.target, (String) this.argument);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            // Kind 0 passes the argument iterable to the event store; any other kind expects a map
            // of counts to record as dropped.
            case 0:
                ((ViewModelFactory) this.target).eventStore.d((Iterable) this.argument);
                break;
            default:
                ViewModelFactory viewModelFactory = (ViewModelFactory) this.target;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.argument).entrySet()) {
                    // Each map value is a drop count and each key the name it is recorded under.
                    viewModelFactory.metricsStore.recordDropped(((Integer) entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                break;
        }
        return null;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception it) {
        // On failure the splash screen still continues with the default data it already holds.
        it.printStackTrace();
        ((SplashFragment) this.target).handleDefaultData((DefaultData) this.argument);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        AMSWebView.b((AMSWebView) this.target, (SwipeRefreshLayout) this.argument);
    }

    @Override // io.sentry.ScopeCallback
    public void run(IScope iScope) {
        switch (this.kind) {
            case 6:
                SentryGestureListener.a(iScope, (ITransaction) this.argument, (SentryGestureListener) this.target);
                break;
            default:
                SentryFragmentLifecycleCallbacks.b((SentryFragmentLifecycleCallbacks) this.target, (Fragment) this.argument, iScope);
                break;
        }
    }
}
