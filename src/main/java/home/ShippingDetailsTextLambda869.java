/*
 * Composable text slot for the shipping details screen. It shows the current string from a
 * MutableState, colored with the fragment's secondaryColor, in the medium weight of the review
 * screen font. Because the state is read inside the body, a change to that state recomposes this
 * slot.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShippingDetailsTextLambda869 implements Function2 {

    public final ShippingDetailsFragment styles;
    public final MutableState valueState;

    public ShippingDetailsTextLambda869(ShippingDetailsFragment styles, MutableState valueState) {
        this.styles = styles;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object o, Object u) {
        Composer composer = (Composer) o;
        int changed = ((Number) u).intValue();
        // The text is drawn unless the low two bits of the changed flags are 2 while the composer
        // can skip. For example, changed = 2 with skipping on goes to skipToGroupEnd, while the
        // same flags with skipping off still draw.
        if (((changed & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-254384686, changed, -1,
                        "app.fenteto.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:869)");
            }
            // The state must hold a String or null; any other type makes this cast throw
            // ClassCastException.
            String value = (String) this.valueState.getValue();
            // The font and weight are looked up on every recomposition rather than kept in fields.
            FontFamily reviewScreenFont = AMSFontUtils.INSTANCE.getReviewScreenFont();
            FontWeight mediumWeight = FontWeight.Companion.getMedium();
            ComposeCalls.Text(value, null, this.styles.secondaryColor,
                    0L, null, mediumWeight, reviewScreenFont,
                    0L, null, null, 0L, 0, false, 0,
                    0, null, null, 130970, composer, 196608, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

}
