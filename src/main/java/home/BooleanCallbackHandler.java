/*
 * Handles a Boolean result for the article detail fragment: a true value resets and then refreshes
 * the fragment's view model, and the value is then passed on to the callback. Both kinds do the
 * same.
 */
package home;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class BooleanCallbackHandler implements Function1 {
    public final int kind;
    public final ArticleDetailFragment fragment;
    public final Function1 onSearchCleared;

    public BooleanCallbackHandler(ArticleDetailFragment articleDetailFragment, Function1 function1, int kind) {
        this.kind = kind;
        this.fragment = articleDetailFragment;
        this.onSearchCleared = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                // For true, reset is called first and refresh second; for false, neither is
                // called.
                if (zBooleanValue) {
                    this.fragment.getViewModel().reset();
                    this.fragment.getViewModel().refresh();
                }
                // The callback gets true and false alike, after any reset and refresh have been
                // called.
                this.onSearchCleared.invoke(Boolean.valueOf(zBooleanValue));
                return Unit.INSTANCE;
            default:
                boolean zBooleanValue2 = ((Boolean) obj).booleanValue();
                if (zBooleanValue2) {
                    this.fragment.getViewModel().reset();
                    this.fragment.getViewModel().refresh();
                }
                this.onSearchCleared.invoke(Boolean.valueOf(zBooleanValue2));
                return Unit.INSTANCE;
        }
    }
}
