/*
 * Turns a no-argument action into a callback that returns Unit, for callers such as
 * MonetizationItemLoader that hand it on as a follow-up step.
 */
package home;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RunAndReturnUnit implements Function0 {
    public final int classId;
    public final Function0 action;

    public RunAndReturnUnit(Function0 function0, int classId) {
        this.classId = classId;
        this.action = function0;
    }

    // Every variant runs the wrapped action the same way.
    @Override
    public final Object invoke() {
        // classId values outside 0 to 8, negative ones included, fall to the default branch. The
        // action's own return value is always discarded.
        switch (this.classId) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
