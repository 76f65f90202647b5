/*
 * Composable lambda that shows textState's string on the edit-profile screen in the fragment's
 * text colour at medium weight. The font is the current paragraph font, or the review-screen font
 * when none is set. Compose passes a Composer and changed flags, and each invoke either skips or
 * emits one Text.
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

public final class EditProfileTextContent implements Function2{

    public final EditProfileComposeFragment profileState;
    /**
     * Read during composition, so Compose reruns this lambda whenever a new string is set here.
     */
    public final MutableState<String> textState;

    public EditProfileTextContent(EditProfileComposeFragment profileState, MutableState<String> textState) {
        this.profileState = profileState;
        this.textState = textState;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int i = ((Number) o2).intValue();
        // Previous output is kept only when the low two bits of the flags equal 2 and the composer
        // is skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(969687352, i, -1, "app.fenteto.android.ui.fragments.EditProfileFragmentCompose.CreateUi.<anonymous>.<anonymous>.<anonymous> (EditProfileFragmentCompose.kt:348)");
            }
            String text = textState.getValue();
            // A null paragraph font is replaced by getReviewScreenFont() rather than the platform
            // default family.
            FontFamily paragraphFont = (AMSFontUtils.INSTANCE).getCurrentParagraphFont();
            ComposeCalls.Text(
                text,
                null,
                profileState.textColor,
                0L,
                null,
                FontWeight.Companion.getMedium(),
                paragraphFont != null ? paragraphFont : (AMSFontUtils.INSTANCE).getReviewScreenFont(),
                0L,
                null,
                null,
                0L,
                0,
                false, 0, 0,
                null,
                null,
                130970, composer,
                196608, 0
            );
            // Ends the trace section only when one was started, keeping start and end calls
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
