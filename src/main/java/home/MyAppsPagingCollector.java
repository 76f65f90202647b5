/*
 * Flow collector that forwards each PagingData emission to the amsMyApp view in the fragment's
 * binding. Kind 0 sends it to the grid view, and any other kind to the list view.
 */
package home;

import androidx.paging.PagingData;

import app.fenteto.android.databinding.FragmentMyAppsBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class MyAppsPagingCollector implements FlowCollector {

    public final int kind;
    public final ReviewListFragment fragment;

    public MyAppsPagingCollector(ReviewListFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (kind) {
            case 0:
                // Each emitted value must be PagingData, or the cast throws.
                Object updateGridView = ((FragmentMyAppsBinding) fragment.getBinding()).amsMyApp.updateGridView((PagingData) obj, continuation);
                // If the view update suspended, the suspension marker is returned so the caller
                // waits. Otherwise emit completes with Unit.
                return updateGridView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateGridView : Unit.INSTANCE;

            default:
                Object updateListView = ((FragmentMyAppsBinding) fragment.getBinding()).amsMyApp.updateListView((PagingData) obj, continuation);
                return updateListView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateListView : Unit.INSTANCE;
        }
    }
}
