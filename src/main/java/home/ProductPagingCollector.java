/*
 * Collects paging data from a flow and pushes each emitted page set into the product list compose
 * view. It uses the grid when classId is 0 and the list for any other value.
 */
package home;

import androidx.paging.PagingData;

import app.fenteto.android.databinding.FragmentProductListComposeBinding;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class ProductPagingCollector implements FlowCollector {
    public final int classId;
    public final ProductListComposeFragment this$0;

    public ProductPagingCollector(ProductListComposeFragment productListComposeFragment, int classId) {
        this.classId = classId;
        this.this$0 = productListComposeFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                Object updateGridView = ((FragmentProductListComposeBinding) this.this$0.getBinding()).amsProductListComposeView.updateGridView((PagingData) obj, continuation);
                // The update call may suspend. Its suspension marker is returned unchanged so the
                // flow resumes this collector later; any other result is replaced by Unit.
                return updateGridView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateGridView : Unit.INSTANCE;
            default:
                Object updateListView = ((FragmentProductListComposeBinding) this.this$0.getBinding()).amsProductListComposeView.updateListView((PagingData) obj, continuation);
                return updateListView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateListView : Unit.INSTANCE;
        }
    }
}
