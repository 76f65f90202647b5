/*
 * A flow collector whose emit never returns normally: every call rethrows the throwable given at
 * construction, unwrapped, whatever value is passed.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingCollector implements FlowCollector {

    public final Throwable exception;

    public ThrowingCollector(Throwable value) {
        this.exception = value;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // sneakyThrow throws before it can return, so the outer throw is there only so the
        // statement type-checks.
        throw sneakyThrow(this.exception);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
