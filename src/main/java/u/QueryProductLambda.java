package u;

import app.fenteto.android.network.models.order.LineItem;

import java.util.ArrayList;
import java.util.List;

import coroutines.SuspendLambda;

import intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lang.Unit;

import billing.ProductQueryCallback;

import app.coroutine.CollectionUtils;
import app.util.CoreUtils;

public final class QueryProductLambda extends SuspendLambda implements Function2 {
    public final com.android.billingclient.api.b_2 billingClient;
    public final OrderCallbacks owner;
    public final ArrayList items;

    public QueryProductLambda(OrderCallbacks repo, ArrayList items, com.android.billingclient.api.b_2 client, Continuation continuation) {
        super(2, continuation);
        this.owner = repo;
        this.items = items;
        this.billingClient = client;
    }

    public final Continuation create(Object value, Continuation continuation) {
        // Each copy keeps the same items list and billing client.
        ArrayList items = this.items;
        com.android.billingclient.api.b_2 client = this.billingClient;
        QueryProductLambda lambda = new QueryProductLambda(this.owner, items, client, continuation);
        return lambda;
    }

    /**
     * A fresh copy runs through invokeSuspend right away, and Unit is always returned.
     */
    public final Object invoke(Object scope, Object continuation) {
        QueryProductLambda lambda = (QueryProductLambda) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoreUtils.throwOnFailure(value);
        // Only the first line item is queried. An empty list throws IndexOutOfBoundsException
        // here.
        String productId = ((LineItem) this.items.get(0)).getProduct_id();
        OrderCallbacks owner = this.owner;
        androidx.room.e dispatcher = new androidx.room.e(owner, 16);
        // Query details of the first line item as an in-app product.
        com.android.billingclient.api.t_2 productBuilder = new com.android.billingclient.api.t_2();
        productBuilder.b = productId;
        productBuilder.c = "inapp";
        // The query always carries exactly one product.
        List products = CollectionUtils.listOf(productBuilder.b());
        com.android.billingclient.api.j_2 paramsBuilder = new com.android.billingclient.api.j_2();
        paramsBuilder.a(products);
        com.android.billingclient.api.j_2 params = new com.android.billingclient.api.j_2(paramsBuilder);
        ProductQueryCallback callback = new ProductQueryCallback(owner, productId, 3, dispatcher);
        // The outcome goes to callback, not to this coroutine. Unit is returned once the call to c
        // comes back.
        billingClient.c(params, callback);
        return Unit.INSTANCE;
    }
}
