package home;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stateless composable content drawing the shimmer loading placeholder (ShimmerPlaceholderLambda),
 * in the (Composer, changed) form a composable lambda instance calls.
 */
public final class ShimmerPlaceholderContent implements Function2 {
    /**
     * It holds no state, so one shared instance serves every use.
     */
    public static final ShimmerPlaceholderContent INSTANCE = new ShimmerPlaceholderContent();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is the boxed int of changed flags; the Composer is passed through.
        ShimmerPlaceholderLambda.INSTANCE.invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
