/*
 * Split in two: hideBars removes the bars, and applyBehavior sets how a swipe returns them.
 */
package policy;

/** Hides the system bars of a window and lets them come back only briefly on a swipe. */
public interface InsetsPolicy {
    void hideBars();

    void applyBehavior();
}
