/*
 * Composable body with two variants chosen by kind. Each variant collects the fragment view
 * model's paging data as LazyPagingItems and hands them to the page list view in the fragment's
 * binding. Kind 0 passes the items alone; any other kind also passes the fragment's uiValue.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.paging.compose.LazyPagingItems;
import androidx.paging.compose.LazyPagingItemsKt;

import app.fenteto.android.databinding.FragmentPageListComposeBinding;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import app.loader.PageListViewModel;
import app.support.BaseFragment;

public final class PageListComposeLambda implements Function2 {

    /**
     * Picks the branch in invoke: 0 selects the items-only variant, and any other value selects
     * the default one.
     */
    public final int kind;

    public final PageListFragment fragment;

    public PageListComposeLambda(PageListFragment fragment, int variant) {
        this.kind = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object u) {
        Composer composer = (Composer) o;

        switch (this.kind) {

            default: {

                int div5 = ((Number) u).intValue();
                // The body is bypassed only when the low two bits of the changed flags equal 2 and
                // the composer allows skipping. For example, flags 6 give 6 & 3 = 2, so with
                // skipping on, skipToGroupEnd runs instead.
                if (((div5 & 3) != 2) || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(893367961, div5, -1,
                                "app.fenteto.android.ui.fragments.PageListComposeFragment.onViewCreated.<anonymous> (PageListComposeFragment.kt:165)");
                    }
                    final PageListFragment fragment = this.fragment;
                    // The view model must be a PageListViewModel or the cast throws; a null
                    // context is passed to the collection call.
                    LazyPagingItems items = LazyPagingItemsKt.collectAsLazyPagingItems(((PageListViewModel) fragment.getViewModel()).pagingData, (CoroutineContext) null, composer, 0, 1);

                    ((FragmentPageListComposeBinding) fragment.getBinding()).amsPageListView.createPagePagingList(items, fragment.uiValue);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 0: {
                int div5_0 = ((Number) u).intValue();
                // Same skip test as the default branch, with the two outcomes written in the
                // opposite order.
                if (((div5_0 & 3) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1411919271, div5_0, -1,
                                "app.fenteto.android.ui.fragments.PageListComposeFragment.onRefreshButtonClick.<anonymous> (PageListComposeFragment.kt:346)");
                    }
                    final BaseFragment fragment = this.fragment;
                    LazyPagingItems items_0 = LazyPagingItemsKt.collectAsLazyPagingItems(((PageListViewModel) fragment.getViewModel()).pagingData, (CoroutineContext) null, composer, 0, 1);
                    ((FragmentPageListComposeBinding) fragment.getBinding()).amsPageListView.createPagePagingList(items_0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }

    }

}
