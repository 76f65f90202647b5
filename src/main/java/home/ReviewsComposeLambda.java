/*
 * Composable body that renders one review through the host's renderReview, in one of two forms
 * chosen by id. Id 0 passes the host's showWriteButton along with a ProductFragmentAction built
 * with id 1. Any other id passes false for that flag and uses a ProductFragmentAction built with
 * id 2. In both forms the action is remembered across recompositions and rebuilt only when the
 * host instance changes, while reviewList and showAll are read from the host on every run.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.fenteto.android.network.models.reviewRating.ReviewRatingData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReviewsComposeLambda implements Function2 {
    public final int id;
    public final BillingFragmentHost host;
    public final ReviewRatingData reviewData;

    public ReviewsComposeLambda(BillingFragmentHost acc, ReviewRatingData reviewRatingData, int id) {
        this.id = id;
        this.host = acc;
        this.reviewData = reviewRatingData;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every nonzero id takes this branch; its trace key and group key differ from the id-0
        // branch, so the two remembered slots stay separate.
        if (this.id != 0) {
            Composer p0 = (Composer) obj;
            int num = ((Number) obj2).intValue();
            // Same skip rule as the other bodies: low bits equal to 2 while the composer is
            // skipping keep the previous output.
            if ((num & 3) == 2 && p0.getSkipping()) {
                p0.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(929103075, num, -1, "app.fenteto.android.ui.fragments.ReviewsFragmentNew.onViewCreated.<anonymous>.<anonymous>.<anonymous> (ReviewsFragmentNew.kt:211)");
                }
                BillingFragmentHost acc = this.host;
                List list = acc.reviewList;
                boolean z2 = acc.showAll;
                // The replaceable group isolates the remembered action; it must be closed by
                // endReplaceableGroup before renderReview, or the slot table is left unbalanced.
                p0.startReplaceableGroup(-1194863606);
                boolean changedInstance = p0.changedInstance(acc);
                Object groupKey = p0.rememberedValue();
                // Empty means nothing has been stored yet, as on the first composition. A changed
                // host makes the stored action stale, because it captured the previous host
                // instance.
                if (changedInstance || groupKey == Composer.Companion.getEmpty()) {
                    groupKey = new ProductFragmentAction(acc, 2);
                    p0.updateRememberedValue(groupKey);
                }
                Function0 function0 = (Function0) groupKey;
                p0.endReplaceableGroup();
                // Here the write-button argument is fixed at false, regardless of the host's
                // showWriteButton.
                acc.renderReview(this.reviewData, false, list, z2, function0, p0, 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        } else {
            Composer p02 = (Composer) obj;
            int num2 = ((Number) obj2).intValue();
            if ((num2 & 3) == 2 && p02.getSkipping()) {
                p02.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(439920124, num2, -1, "app.fenteto.android.ui.fragments.ReviewsFragmentNew.onViewCreated.<anonymous>.<anonymous> (ReviewsFragmentNew.kt:187)");
                }
                BillingFragmentHost acc3 = this.host;
                boolean z3 = acc3.showWriteButton;
                List list2 = acc3.reviewList;
                boolean z4 = acc3.showAll;
                // Mirrors the other branch but with its own group key, so both branches can
                // coexist in the slot table without clashing.
                p02.startReplaceableGroup(1820891267);
                boolean changedInstance2 = p02.changedInstance(acc3);
                Object groupKey2 = p02.rememberedValue();
                if (changedInstance2 || groupKey2 == Composer.Companion.getEmpty()) {
                    groupKey2 = new ProductFragmentAction(acc3, 1);
                    p02.updateRememberedValue(groupKey2);
                }
                Function0 function02 = (Function0) groupKey2;
                p02.endReplaceableGroup();
                // Only this branch forwards the host's showWriteButton value.
                acc3.renderReview(this.reviewData, z3, list2, z4, function02, p02, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
