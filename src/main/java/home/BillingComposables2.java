/*
 * Three static composable lambda wrappers, built once at class load from the composables2 bodies
 * in BillingLambdaBodies, each under its own fixed key and untracked; callers read the fields
 * directly.
 */
package home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BillingComposables2 {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1406829711, false, BillingLambdaBodies.composables2Lambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(642698266, false, BillingLambdaBodies.composables2Lambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-31368519, false, BillingLambdaBodies.composables2Lambda3);
}
