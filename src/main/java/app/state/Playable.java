/*
 * Contract for playable items: an id and a duration in milliseconds.
 */
package app.state;

public interface Playable {
    long getId();

    long getDurationMs();
}
