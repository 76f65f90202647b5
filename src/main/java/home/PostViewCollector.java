/*
 * Forwards paging data from a flow to the custom post fragment's post view, updating the grid view
 * for kind 0 and the list view for any other kind.
 */
package home;

import androidx.paging.PagingData;

import app.fenteto.android.databinding.FragmentCustomPostComposeListBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class PostViewCollector implements FlowCollector {
    // 0 feeds the grid view, anything else the list view.
    public final int kind;
    /**
     * The fragment's binding is looked up on every emission, so the view must still be bound while
     * the flow is collected.
     */
    public final CustomPostComposeFragment owner;

    public PostViewCollector(CustomPostComposeFragment customPostListFragment, int i) {
        this.kind = i;
        this.owner = customPostListFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object it, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object updateGridView = ((FragmentCustomPostComposeListBinding) this.owner.getBinding()).postView.updateGridView((PagingData) it, continuation);
                // A suspended update returns the COROUTINE_SUSPENDED marker so the collector
                // resumes later; a finished one yields Unit.
                if (updateGridView != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return updateGridView;
            default:
                // Same handling as the grid case, for the list view.
                Object updateListView = ((FragmentCustomPostComposeListBinding) this.owner.getBinding()).postView.updateListView((PagingData) it, continuation);
                if (updateListView != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return updateListView;
        }
    }
}
