package home;

import kotlin.jvm.functions.Function2;

/**
 * Bodies of the shipping details screen's composable singletons (ReviewsComposableSingletons), by
 * field name. The drop-down arrow (lambda11) is ShippingArrowIconLambda; the other slots are drawn
 * by no screen and hold EmptyContentLambda.
 */
public final class ShippingComposeLambdas {
    /**
     * Every slot listed here is the same EmptyContentLambda instance, so reading any of them draws
     * nothing.
     */
    public static final Function2 lambda1 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda2 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda3 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda4 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda5 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda6 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda7 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda8 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda9 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda10 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda12 = EmptyContentLambda.INSTANCE;

    /**
     * Only static fields live here, so the class is never instantiated.
     */
    private ShippingComposeLambdas() {
    }
}
