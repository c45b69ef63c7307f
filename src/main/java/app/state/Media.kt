/*
 * A media item data class that also implements Playable. The JVM getter of durationMs is renamed
 * so it does not clash with Playable's getDurationMs, which returns the same value.
 */
package app.state

/** A media item (image or video) of the manifest; [cachedPath] is its file in the media cache once downloaded. */
data class Media(
    val itemId: Long,
    val kind: MediaKind,
    val url: String,
    val hash: String,
    val mimeType: String,
    val sizeBytes: Long,
    @get:JvmName("durationMsValue") val durationMs: Long,
    val cachedPath: String?,
) : Playable {
    override fun getId(): Long = itemId

    override fun getDurationMs(): Long = durationMs
}
