/*
 * Holds static two-argument function fields that the screens read as content bodies. Every field
 * declared here refers to the one shared EmptyContentLambda instance, so reading any of them gives
 * the same object.
 */
package home;

import kotlin.jvm.functions.Function2;

/**
 * Bodies of the billing screens' composable singletons (BillingComposables, BillingComposables2,
 * BillingComposables3), by field name. The drop-down arrow (BillingComposables.lambda13) is
 * DropdownArrowLambda; the other slots are drawn by no screen and hold EmptyContentLambda.
 */
public final class BillingLambdaBodies {
    /**
     * The fields are static and final: each is set once when the class loads and is never
     * reassigned.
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
    public static final Function2 lambda11 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda12 = EmptyContentLambda.INSTANCE;
    public static final Function2 lambda14 = EmptyContentLambda.INSTANCE;
    public static final Function2 composables2Lambda1 = EmptyContentLambda.INSTANCE;
    public static final Function2 composables2Lambda2 = EmptyContentLambda.INSTANCE;
    public static final Function2 composables2Lambda3 = EmptyContentLambda.INSTANCE;
    public static final Function2 composables3Lambda1 = EmptyContentLambda.INSTANCE;
    public static final Function2 composables3Lambda2 = EmptyContentLambda.INSTANCE;

    /**
     * The private constructor leaves the static fields as the only way to use the class; no
     * instance is ever made.
     */
    private BillingLambdaBodies() {
    }
}
