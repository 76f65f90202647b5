/*
 * Holds twelve composable lambdas created once when the class loads. Each one wraps a body from
 * ShippingComposeLambdas, except lambda11, which wraps ShippingArrowIconLambda. Each instance is
 * keyed by a fixed integer and created with tracked set to false, so compositions reuse one object
 * instead of allocating a new one per call. Static getters expose each field.
 */
package home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ReviewsComposableSingletons {
    /**
     * The composer uses these fixed keys to match each lambda's group across recompositions;
     * changing a key gives that lambda a new group identity.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-523204337, false, ShippingComposeLambdas.lambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(208355128, false, ShippingComposeLambdas.lambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1435593641, false, ShippingComposeLambdas.lambda3);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(647377138, false, ShippingComposeLambdas.lambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(1379469065, false, ShippingComposeLambdas.lambda5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(1215424886, false, ShippingComposeLambdas.lambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-428523883, false, ShippingComposeLambdas.lambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-2072472652, false, ShippingComposeLambdas.lambda8);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(-144278949, false, ShippingComposeLambdas.lambda9);
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-978573646, false, ShippingComposeLambdas.lambda10);
    /**
     * This key equals the one ShippingArrowIconLambda passes to traceEventStart, which ties its
     * trace events to this instance.
     */
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(1897532084, false, ShippingArrowIconLambda.INSTANCE);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(578545875, false, ShippingComposeLambdas.lambda12);

    /**
     * The getters appear out of numeric order, but each one maps to its same-numbered field and
     * returns the same static instance on every call.
     */
    public static ComposableLambda getLambda1() {
        return lambda1;
    }

    public static ComposableLambda getLambda10() {
        return lambda10;
    }

    public static ComposableLambda getLambda11() {
        return lambda11;
    }

    public static ComposableLambda getLambda12() {
        return lambda12;
    }

    public static ComposableLambda getLambda2() {
        return lambda2;
    }

    public static ComposableLambda getLambda3() {
        return lambda3;
    }

    public static ComposableLambda getLambda4() {
        return lambda4;
    }

    public static ComposableLambda getLambda5() {
        return lambda5;
    }

    public static ComposableLambda getLambda6() {
        return lambda6;
    }

    public static ComposableLambda getLambda7() {
        return lambda7;
    }

    public static ComposableLambda getLambda8() {
        return lambda8;
    }

    public static ComposableLambda getLambda9() {
        return lambda9;
    }
}
