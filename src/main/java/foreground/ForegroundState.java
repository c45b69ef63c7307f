/*
 * Static volatile fields with no locking: each write is seen by later reads on other threads.
 */
package foreground;

/** Whether MainActivity is in the foreground, and when it last stopped (read by WatchdogWorker). */
public final class ForegroundState {
    public static volatile boolean foreground;
    public static volatile long stoppedAtMs;

    private ForegroundState() {
    }
}
