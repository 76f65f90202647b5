/*
 * Resume frame for OrderCallbacks.queryPurchaseStatus: on resumption it saves the incoming value
 * in data, sets the sign bit of label and calls queryPurchaseStatus again with itself.
 */
package u;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public Object data;
    public final OrderCallbacks owner;
    public int label;
    public String productId;
    public Object result;

    public RepositoryContinuation(OrderCallbacks repo, ContinuationImpl completion) {
        super(completion);
        this.owner = repo;
    }

    public final Object invokeSuspend(Object value) {
        this.data = value;
        this.label |= Integer.MIN_VALUE;
        Object status = owner.queryPurchaseStatus(null, this);
        return status;
    }
}
