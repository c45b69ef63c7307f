/*
 * capture wraps the throwable in Kotlin's Result failure form; nothing is logged or rethrown.
 */
package errors;

import kotlin.ResultKt;

/** Keeps an ignored failure as a Kotlin Result failure value (runCatching whose result is unused). */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static Object capture(Throwable t) {
        return ResultKt.createFailure(t);
    }
}
