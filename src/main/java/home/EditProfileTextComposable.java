/*
 * Draws the string from a Compose state as medium-weight text in the edit-profile fragment's text
 * color. A call either skips the group, when the runtime reports nothing changed, or reads the
 * state, resolves a font and emits one Text call, with trace events around it only while tracing
 * runs.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class EditProfileTextComposable implements Function2 {
    public final EditProfileComposeFragment fragment;
    public final MutableState textState;

    public EditProfileTextComposable(EditProfileComposeFragment editProfileFragment, MutableState mutableState) {
        this.fragment = editProfileFragment;
        this.textState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips only when the low two bits of the changed flags equal 2 and the composer allows
        // it; any other value, such as 0, draws the text.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1643754137, intValue, -1, "app.fenteto.android.ui.fragments.EditProfileFragmentCompose.CreateUi.<anonymous>.<anonymous>.<anonymous> (EditProfileFragmentCompose.kt:270)");
        }
        // Reading the state during composition makes a new string value redraw this text.
        String text = (String) this.textState.getValue();
        AMSFontUtils aMSFontUtils = AMSFontUtils.INSTANCE;
        FontFamily currentParagraphFont = aMSFontUtils.getCurrentParagraphFont();
        // Unlike the billing text, the fallback when no paragraph font is set is the review-screen
        // font, not the platform default.
        if (currentParagraphFont == null) {
            currentParagraphFont = aMSFontUtils.getReviewScreenFont();
        }
        ComposeCalls.Text(text, null, this.fragment.textColor, 0L, null, FontWeight.Companion.getMedium(), currentParagraphFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, 130970, composer, 196608, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
