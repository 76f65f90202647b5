/*
 * Collects PagingData from a flow and hands each emission to the wish list binding's product
 * compose view. Id 0 sends it to updateGridView, and any other id sends it to updateListView. emit
 * passes suspension through, so the flow waits until the view has taken the data.
 */
package home;

import androidx.paging.PagingData;

import app.fenteto.android.databinding.FragmentWishListBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class PagingDataCollector2 implements FlowCollector {
    public final int id;
    public final WishListFragment viewModel;

    public PagingDataCollector2(WishListFragment viewModel, int id) {
        this.id = id;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        if (id == 0) {
            PagingData pagingData = (PagingData) obj;
            // getBinding's result is cast to FragmentWishListBinding, so the fragment's view
            // binding must exist when emission happens.
            Object listener = ((FragmentWishListBinding) viewModel.getBinding()).amsProductListComposeView.updateGridView(pagingData, continuation);
            // If the update suspended, the COROUTINE_SUSPENDED marker is returned unchanged so the
            // collector suspends too; otherwise the update has finished and Unit is returned.
            return listener == CoroutineSingletons.COROUTINE_SUSPENDED ? listener : Unit.INSTANCE;
        } else {
            PagingData pagingData2 = (PagingData) obj;
            Object listener2 = ((FragmentWishListBinding) viewModel.getBinding()).amsProductListComposeView.updateListView(pagingData2, continuation);
            return listener2 == CoroutineSingletons.COROUTINE_SUSPENDED ? listener2 : Unit.INSTANCE;
        }
    }
}
