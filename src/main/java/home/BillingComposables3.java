/*
 * Two static composable lambda wrappers built at class load from the composables3 bodies in
 * BillingLambdaBodies, each with its own fixed key.
 */
package home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BillingComposables3 {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1880700469, false, BillingLambdaBodies.composables3Lambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1129151316, false, BillingLambdaBodies.composables3Lambda2);
}
