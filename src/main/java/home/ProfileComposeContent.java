/*
 * Composable lambda that draws the profile screen by calling the fragment's CreateProfileView. The
 * kind set at construction selects only the trace key and label. Kind 0 and every other kind draw
 * the same view with the same arguments.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileComposeContent implements Function2 {

    public final int kind;
    public final ProfileFragmentCompose owner;

    public ProfileComposeContent(ProfileFragmentCompose owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Case 0 returns from within the switch. Every other kind reaches the matching block below
        // it.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int i = ((Number) obj2).intValue();
                // Skipped only when the flags' low two bits are 2 and the composer permits
                // skipping. Otherwise the profile view is composed again.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1776737239, i, -1, "app.fenteto.android.ui.fragments.ProfileFragmentCompose.onViewCreated.<anonymous> (ProfileFragmentCompose.kt:178)");
                    }
                    // Always passes 0 as the changed flags instead of forwarding i.
                    owner.CreateProfileView(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Separate trace key and label for the second entry point. The drawing itself is
                // unchanged.
                ComposerKt.traceEventStart(48530386, i, -1, "app.fenteto.android.ui.fragments.ProfileFragmentCompose.onViewCreated.<anonymous>.<anonymous>.<anonymous> (ProfileFragmentCompose.kt:192)");
            }
            owner.CreateProfileView(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
