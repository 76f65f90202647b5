/*
 * Supplies composable content for the wish list fragment, with kind picking the action. Kind 0
 * hides the product list's progress bar and kind 1 draws the fragment's main view through
 * createView. Any other kind shows the product list's timeout state. Each branch follows the same
 * Compose pattern: skip when nothing changed, wrap the work in trace events while tracing, and
 * return Unit.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.fenteto.android.databinding.FragmentWishListBinding;

import com.obvomex.baselibrary.custompost.AMSProductListComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WishListComposeLambda implements Function2 {
    // Selects which composable content this shared lambda renders.
    public final int kind;
    /**
     * The fragment's binding is read on each invocation, so the view must still be bound when
     * Compose runs this.
     */
    public final WishListFragment owner;

    public WishListComposeLambda(WishListFragment wishListFragment, int i) {
        this.kind = i;
        this.owner = wishListFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) o;
                int intValue = ((Number) o1).intValue();
                // When the low two bits equal 2 and the composer is skipping, no input changed, so
                // the group is skipped rather than rerun.
                if ((intValue & 3) != 2 || !composer2.getSkipping()) {
                    // Trace calls are made only while tracing is on, which keeps start and end
                    // paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1812838999, intValue, -1, "app.fenteto.android.ui.fragments.WishListFragment.hideProgressBar.<anonymous> (WishListFragment.kt:315)");
                    }
                    ((FragmentWishListBinding) this.owner.getBinding()).amsProductListComposeView.hideProgressBar();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) o;
                int intValue2 = ((Number) o1).intValue();
                if ((intValue2 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(809929827, intValue2, -1, "app.fenteto.android.ui.fragments.WishListFragment.initView.<anonymous> (WishListFragment.kt:225)");
                    }
                    // 0 passes no changed flags to createView.
                    this.owner.createView(composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Any kind other than 0 and 1 ends here.
            default:
                Composer composer4 = (Composer) o;
                int intValue3 = ((Number) o1).intValue();
                // Unless the group is skipped, the timeout state is switched on by passing true to
                // the product list view.
                if ((intValue3 & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-277822616, intValue3, -1, "app.fenteto.android.ui.fragments.WishListFragment.socketTimeout.<anonymous> (WishListFragment.kt:324)");
                    }
                    ((FragmentWishListBinding) this.owner.getBinding()).amsProductListComposeView.SetTimeOut(true, composer4, 6 | (AMSProductListComposeView.$stable << 3), 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
