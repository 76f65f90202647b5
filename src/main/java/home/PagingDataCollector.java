/*
 * Flow collector for the article detail fragment. It passes each PagingData value to the post view
 * in the fragment's binding, choosing by kind: kind 0 calls updateGridView and any other kind
 * calls updateListView. Each emission is logged at error level through the Sentry logcat adapter
 * before the update.
 */
package home;

import androidx.paging.PagingData;

import app.fenteto.android.databinding.FragmentPostComposeListBinding;

import io.sentry.android.core.SentryLogcatAdapter;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

/**
 * Forwards each emitted page of posts to the grid or list view.
 */
public final class PagingDataCollector implements FlowCollector {
    public final int kind;
    public final ArticleDetailFragment fragment;

    public PagingDataCollector(ArticleDetailFragment articleDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = articleDetailFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object objSuspend;
        switch (this.kind) {
            case 0:
                // The binding is fetched on each emission, so the fragment's view binding must
                // exist whenever a value arrives.
                PagingData pagingData = (PagingData) obj;
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: updateGridView called with new data");
                objSuspend = ((FragmentPostComposeListBinding) this.fragment.getBinding()).postView.updateGridView(pagingData, continuation);
                // The suspend marker is returned unchanged so the collecting coroutine can
                // suspend; any other result is replaced by Unit.
                if (objSuspend != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objSuspend = Unit.INSTANCE;
                }
                break;
            default:
                PagingData pagingData2 = (PagingData) obj;
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: updateListView called with new data");
                // Same path as the grid branch, with the list update in place of the grid one.
                objSuspend = ((FragmentPostComposeListBinding) this.fragment.getBinding()).postView.updateListView(pagingData2, continuation);
                if (objSuspend != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objSuspend = Unit.INSTANCE;
                }
                break;
        }
        return objSuspend;
    }
}
