/*
 * Composable content lambdas for the product list fragment, chosen by kind. Kind 0 clears the
 * product list view and draws its empty-products content, kind 1 renders the fragment's own
 * content, and any other kind puts the list view into its timed-out state. Each kind first checks
 * the changed flags so the runtime can skip the group, and wraps its work in trace events only
 * while tracing runs.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.fenteto.android.databinding.FragmentProductListComposeBinding;

import com.obvomex.baselibrary.custompost.AMSProductListComposeView;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ProductListComposable implements Function2 {
    public final int kind;
    public final ProductListComposeFragment fragment;

    public ProductListComposable(ProductListComposeFragment productListComposeFragment, int kind) {
        this.kind = kind;
        this.fragment = productListComposeFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Work runs unless the low two bits of the changed flags are 2 and the composer
                // allows skipping; in that one case skipToGroupEnd is called instead.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // When drawing, the product list is cleared before the empty-products content
                    // is composed, and each of the two calls fetches the binding again.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-87801449, intValue, -1, "app.fenteto.android.ui.fragments.ProductListComposeFragment.hideProgressBar.<anonymous> (ProductListComposeFragment.kt:502)");
                    }
                    ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.clearProductList();
                    ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.CreateEmptyProducts(composer, AMSProductListComposeView.$stable);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves this group's earlier output in place.
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2088004189, intValue2, -1, "app.fenteto.android.ui.fragments.ProductListComposeFragment.initView.<anonymous> (ProductListComposeFragment.kt:430)");
                    }
                    // Passes 0 as the changed flags, so the fragment content is composed with no
                    // flags set.
                    this.fragment.renderContent(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                break;
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                // Uses the same skip rule as the other kinds; when drawing, SetTimeOut is called
                // with true and flags built from the view's stability value.
                if ((intValue3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(628168744, intValue3, -1, "app.fenteto.android.ui.fragments.ProductListComposeFragment.socketTimeout.<anonymous> (ProductListComposeFragment.kt:514)");
                    }
                    ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.SetTimeOut(true, composer3, (AMSProductListComposeView.$stable << 3) | 6, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                break;
        }
        // Every kind falls through to here and returns Unit.
        return Unit.INSTANCE;
    }
}
