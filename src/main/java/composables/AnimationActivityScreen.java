/*
 * Supplies the composable bodies that AnimationActivity hosts, one per kind value, each drawing
 * part of that activity's screen with the given Composer. Every case follows the same pattern:
 * read the changed mask from the second argument, skip when Compose allows it, and otherwise open
 * a trace event if tracing is on, call one content method on the activity and close the event.
 * Kinds 1, 4 through 8 and any value outside 0 to 8 all call screenContent(false, ...). Kind 3
 * passes true, kind 0 calls downloadContent and kind 2 calls initialContent, so most cases differ
 * only in their trace key and label.
 */
package composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.fenteto.android.ui.activities.AnimationActivity;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class AnimationActivityScreen implements Function2 {
    /**
     * Selects the case in invoke: values 0 to 8 each have their own body, and every other value,
     * including negatives, falls to the default case.
     */
    public final int kind;
    /**
     * Receiver of every content call, so each invocation draws from this one activity instance.
     */
    public final AnimationActivity activity;

    public AnimationActivityScreen(AnimationActivity animationActivity, int kind) {
        this.kind = kind;
        this.activity = animationActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        AnimationActivity animationActivity = this.activity;
        // In every case obj2 must be a non-null Number, or the intValue call throws before
        // anything is drawn.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body is skipped only when the low two bits of the mask equal 2 and the
                // composer reports that skipping is allowed. For a mask of 6, 6 & 3 is 2, so the
                // body can skip; for a mask of 0 or 1 it always runs.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    // skipToGroupEnd moves the composer past this group's stored slots, keeping
                    // the previously emitted UI without running the body.
                    composer.skipToGroupEnd();
                } else {
                    // The trace event opens only while tracing is active, and the matching
                    // traceEventEnd is in the same branch, so the skip path emits no event.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2003524178, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.CreateView.startDownload.<anonymous>.<anonymous> (AnimationActivity.kt:235)");
                    }
                    int marker = AnimationActivity.initMarker;
                    // downloadContent is given a mask of 0, which passes it no change information
                    // from this caller.
                    animationActivity.downloadContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // This case has the same skip and trace pattern as case 0; only the trace key, the
            // label and the content call differ.
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1024844834, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous> (AnimationActivity.kt:88)");
                    }
                    int marker = AnimationActivity.initMarker;
                    // Every screenContent call in this file passes the same mask of 6, so the
                    // cases differ only in the boolean.
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Kind 2 is the only case here that calls initialContent.
            case 2: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-934674594, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous> (AnimationActivity.kt:104)");
                    }
                    // initialContent receives a mask of 0, as downloadContent does in case 0.
                    animationActivity.initialContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Kind 3 is the only case that calls screenContent with true; moving a caller between
            // kind 3 and kind 4 changes only that flag and the trace entry.
            case 3: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-516723, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (AnimationActivity.kt:134)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(true, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Kinds 4 through 8 and the default case repeat one body, screenContent(false,
            // composer, 6), so an edit to one of them does not reach the others.
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1170147434, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (AnimationActivity.kt:141)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Same effect as kind 4; only the trace key and label differ.
            case 5: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-411491172, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous>.<anonymous> (AnimationActivity.kt:155)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // This case also calls screenContent(false); its distinct trace key lets a trace tell
            // this call site apart from the others.
            case 6: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(601678376, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous> (AnimationActivity.kt:170)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2024250639, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous> (AnimationActivity.kt:176)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // This is the last numbered case, so any kind above 8 or below 0 reaches the default
            // case below.
            case 8: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(380728314, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onCreate.<anonymous> (AnimationActivity.kt:189)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // The default also covers kinds that have no case of their own, so an out-of-range
            // kind still draws screenContent(false) rather than failing.
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-128115642, intValue, -1, "app.fenteto.android.ui.activities.AnimationActivity.onNetworkReconnected.<anonymous>.<anonymous>.<anonymous> (AnimationActivity.kt:609)");
                    }
                    int marker = AnimationActivity.initMarker;
                    animationActivity.screenContent(false, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
        }
    }
}
