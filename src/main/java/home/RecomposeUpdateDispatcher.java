/*
 * Recomposition callback that re-invokes a fragment's composable entry point with stored changed
 * flags. The kind decides which fragment type the stored BaseFragment is cast to and which method
 * is called: renderContent for kinds 0, 2, 3, 4 and 6, setShimmerView for 1, CreateProfileView for
 * 5 and createView otherwise. The Integer second argument is unboxed but not used.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.support.BaseFragment;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Re-invokes a fragment's composable content with updated changed flags on recomposition.
 */
public final class RecomposeUpdateDispatcher implements Function2 {
    public final int kind;
    /**
     * Must be an instance of the type that matches kind; a mismatch throws ClassCastException when
     * invoke runs.
     */
    public final BaseFragment fragment;
    /**
     * Changed flags captured when the callback is built and reused on every call.
     */
    public final int changed;

    public RecomposeUpdateDispatcher(BaseFragment baseFragment, int changed, int kind) {
        this.kind = kind;
        this.fragment = baseFragment;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                ((EditProfileComposeFragment) this.fragment).renderContent((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                // For every kind, OR with 1 sets bit 0 before updateChangedFlags; stored flags of
                // 4 give 5 and 5 gives 5, and the result is what the entry point receives.
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                ((HomeFragment) this.fragment).setShimmerView((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).intValue();
                ((ProductDetailsFragment2) this.fragment).renderContent((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) obj2).intValue();
                ((PaymentMethodContent) this.fragment).renderContent((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) obj2).intValue();
                ((ProductListComposeFragment) this.fragment).renderContent((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) obj2).intValue();
                ((ProfileFragmentCompose) this.fragment).CreateProfileView((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) obj2).intValue();
                ((ShippingMethodContent) this.fragment).renderContent((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Any kind above 6 lands here, so the fragment must then be a WishListFragment.
            default:
                ((Integer) obj2).intValue();
                ((WishListFragment) this.fragment).createView((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
