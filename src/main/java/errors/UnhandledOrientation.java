package errors;

import kotlin.NoWhenBranchMatchedException;

/** Thrown for an orientation that MainActivity.rotateView has no branch for. */
public final class UnhandledOrientation extends NoWhenBranchMatchedException {
}
