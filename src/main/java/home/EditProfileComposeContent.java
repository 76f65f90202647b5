/*
 * Composable lambda that draws the edit-profile screen by calling the fragment's CreateUi. The
 * kind set at construction changes only the trace key and label that are reported. Kind 0 and
 * every other value draw the same UI with the same arguments.
 */
package home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EditProfileComposeContent implements Function2{

    public final int kind;
    public final EditProfileComposeFragment owner;

    public EditProfileComposeContent(EditProfileComposeFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Case 0 returns from inside the switch. Any other kind falls through to the identical
        // block after it.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int i = ((Number) obj2).intValue();
                // Skips when the flags' low two bits are 2 and the composer allows it, leaving the
                // earlier UI in place.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1833478218, i, -1, "app.fenteto.android.ui.fragments.EditProfileFragmentCompose.observeNetworkStatus.<anonymous> (EditProfileFragmentCompose.kt:480)");
                    }
                    // Passes 0 as CreateUi's changed flags rather than forwarding i.
                    owner.CreateUi(composer, 0);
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
                // Same drawing as case 0. Only this trace key and name differ, so traces show
                // which entry point composed the screen.
                ComposerKt.traceEventStart(1114618394, i, -1, "app.fenteto.android.ui.fragments.EditProfileFragmentCompose.onViewCreated.<anonymous> (EditProfileFragmentCompose.kt:95)");
            }
            owner.CreateUi(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
