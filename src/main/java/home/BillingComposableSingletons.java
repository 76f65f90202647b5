/*
 * Holds two shared composable lambdas, created once at class load, that wrap EmptyContentLambda
 * and ShimmerPlaceholderContent so every composition reuses the same instances.
 */
package home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BillingComposableSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1821610056, false, EmptyContentLambda.INSTANCE);

    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1998398402, false, ShimmerPlaceholderContent.INSTANCE);
}
