/*
 * Wraps a Boolean callback for the details screen. On true it resets and then refreshes the
 * fragment's view model before passing the value on; on false it only passes the value on.
 */
package home;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ConditionalStateCallback implements Function1 {
    public final int classId;
    public final DetailsFragment fragment;
    public final Function1 callback;

    public ConditionalStateCallback(DetailsFragment detailsFragment, Function1 function1, int classId) {
        this.classId = classId;
        this.fragment = detailsFragment;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        // Both branches act alike, so classId does not change the outcome. Reset always runs
        // before refresh, and the callback runs last. A null argument fails when unboxed in the
        // if.
        switch (this.classId) {
            case 0:
                if (value) {
                    this.fragment.getViewModel().reset();
                    this.fragment.getViewModel().refresh();
                }
                this.callback.invoke(value);
                return Unit.INSTANCE;
            default:
                if (value) {
                    this.fragment.getViewModel().reset();
                    this.fragment.getViewModel().refresh();
                }
                this.callback.invoke(value);
                return Unit.INSTANCE;
        }
    }
}
