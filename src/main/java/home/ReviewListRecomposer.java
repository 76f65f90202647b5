/*
 * Restart callback that calls owner.renderReviews again with the rating, flag, item list, enabled
 * state and click action captured at construction, so the runtime can redraw the review list on
 * its own.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.fenteto.android.network.models.reviewRating.ReviewRatingData;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReviewListRecomposer implements Function2 {
    public final ProductFragmentHost owner;
    public final ReviewRatingData rating;
    public final boolean flag;
    public final List items;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    public ReviewListRecomposer(ProductFragmentHost owner, ReviewRatingData reviewRatingData, boolean flag, List list, boolean enabled, Function0 function0, int changed) {
        this.owner = owner;
        this.rating = reviewRatingData;
        this.flag = flag;
        this.items = list;
        this.enabled = enabled;
        this.onClick = function0;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The saved list and callback references are reused on every restart. changed | 1 sets bit
        // 0, so 8 becomes 9, for example, which forces renderReviews to run instead of skipping.
        this.owner.renderReviews(this.rating, this.flag, this.items, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
