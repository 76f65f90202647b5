/*
 * Holds fourteen composable lambdas. Each one is built once, when the class loads, by wrapping a
 * body in a ComposableLambda under a fixed integer key; the bodies come from BillingLambdaBodies,
 * except lambda13, which wraps the DropdownArrowLambda singleton. Callers read them through the
 * static fields or the getLambdaN methods. Because every wrapper is a shared static, each
 * composition that uses one gets the same object.
 */
package home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BillingComposables {
    /**
     * The integer key identifies the wrapper to the runtime, and the false argument creates it
     * untracked. The key for lambda13 is the same number that DropdownArrowLambda reports when it
     * starts a trace, so the two should change together.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-575166045, false, BillingLambdaBodies.lambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-785759654, false, BillingLambdaBodies.lambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-616508069, false, BillingLambdaBodies.lambda3);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-447256484, false, BillingLambdaBodies.lambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-278004899, false, BillingLambdaBodies.lambda5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-1420271264, false, BillingLambdaBodies.lambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-840715159, false, BillingLambdaBodies.lambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-108753314, false, BillingLambdaBodies.lambda8);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(60498271, false, BillingLambdaBodies.lambda9);
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(229749856, false, BillingLambdaBodies.lambda10);
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-1183056169, false, BillingLambdaBodies.lambda11);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(1719579552, false, BillingLambdaBodies.lambda12);
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(-1189071010, false, DropdownArrowLambda.INSTANCE);
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(399001441, false, BillingLambdaBodies.lambda14);

    public static ComposableLambda getLambda1() {
        return lambda1;
    }

    /**
     * Getter numbers do not follow field numbers. getLambda1 returns lambda1, getLambda2 through
     * getLambda6 return lambda10 through lambda14, and getLambda7 through getLambda14 return
     * lambda2 through lambda9, so check the body before replacing a field read with a getter call.
     */
    public static ComposableLambda getLambda2() {
        return lambda10;
    }

    public static ComposableLambda getLambda3() {
        return lambda11;
    }

    public static ComposableLambda getLambda4() {
        return lambda12;
    }

    public static ComposableLambda getLambda5() {
        return lambda13;
    }

    public static ComposableLambda getLambda6() {
        return lambda14;
    }

    public static ComposableLambda getLambda7() {
        return lambda2;
    }

    public static ComposableLambda getLambda8() {
        return lambda3;
    }

    public static ComposableLambda getLambda9() {
        return lambda4;
    }

    public static ComposableLambda getLambda10() {
        return lambda5;
    }

    public static ComposableLambda getLambda11() {
        return lambda6;
    }

    public static ComposableLambda getLambda12() {
        return lambda7;
    }

    public static ComposableLambda getLambda13() {
        return lambda8;
    }

    public static ComposableLambda getLambda14() {
        return lambda9;
    }
}
