package home;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stateless composable content that draws nothing. It is the body of the composable singleton
 * slots of the billing and shipping screens that no screen draws: those forms are laid out by
 * BillingScreen and ShippingDetailsContent, which hold their own content lambdas.
 */
public final class EmptyContentLambda implements Function2 {
    /**
     * One shared instance serves every slot; the lambda captures nothing, so a single object is
     * enough.
     */
    public static final EmptyContentLambda INSTANCE = new EmptyContentLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is Compose's changed bit mask; only its low two bits are tested
        // below.
        int changed = ((Number) obj2).intValue();
        // Nothing is emitted, so a skipping composer just jumps over the (empty) group.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
