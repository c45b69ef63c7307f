/*
 * Stream source kinds. Code that maps them by ordinal depends on this declaration order.
 */
package app.state;

/** Kind of a stream source, in StreamProtocol's order (WEB is ordinal 3). */
public enum ContentKind {
    HLS,
    DASH,
    RTSP,
    WEB
}
