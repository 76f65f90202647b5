/*
 * Suspend block that starts an asynchronous Play Billing product-details query for the first line
 * item of a list. It builds query parameters holding that item's product id and hands them to the
 * billing client with a ProductQueryCallback. The callback is bound to the owner, the id and an
 * androidx.room.e. The block returns Unit without waiting, and the results reach the callback
 * later.
 */
package u;

import app.fenteto.android.network.models.order.LineItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import billing.ProductQueryCallback;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;

public final class QueryProductLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final com.android.billingclient.api.BillingClient billingClient;
    public final OrderCallbacks owner;
    public final ArrayList items;

    public QueryProductLambda(OrderCallbacks repo, ArrayList items, com.android.billingclient.api.BillingClient client, Continuation continuation) {
        super(2, continuation);
        this.owner = repo;
        this.items = items;
        this.billingClient = client;
    }

    /**
     * value is ignored; the copy reuses the same owner, items and billing client with the new
     * continuation.
     */
    public final Continuation create(Object value, Continuation continuation) {
        ArrayList items = this.items;
        com.android.billingclient.api.BillingClient client = this.billingClient;
        QueryProductLambda lambda = new QueryProductLambda(this.owner, items, client, continuation);
        return lambda;
    }

    /**
     * The new instance's body runs immediately with Unit, and Unit is returned whatever the body
     * yields.
     */
    public final Object invoke(Object scope, Object continuation) {
        QueryProductLambda lambda = (QueryProductLambda) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        // items must hold at least one LineItem: an empty list throws IndexOutOfBoundsException,
        // and items after the first are ignored.
        String productId = ((LineItem) this.items.get(0)).getProduct_id();
        OrderCallbacks owner = this.owner;
        androidx.room.e dispatcher = new androidx.room.e(owner, 16);
        // Query details of the first line item as an in-app product.
        com.android.billingclient.api.QueryProductDetailsParams.Product.Builder productBuilder = com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder();
        productBuilder.setProductId(productId);
        productBuilder.setProductType("inapp");
        // The request lists exactly one product.
        List products = CollectionsKt.listOf(productBuilder.build());
        com.android.billingclient.api.QueryProductDetailsParams.Builder paramsBuilder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(products);
        com.android.billingclient.api.QueryProductDetailsParams params = paramsBuilder.build();
        ProductQueryCallback callback = new ProductQueryCallback(owner, productId, dispatcher);
        // Returns without blocking, and the billing client delivers the details to callback later.
        billingClient.queryProductDetailsAsync(params, callback);
        return Unit.INSTANCE;
    }
}
