/*
 * Describes a content URI to watch and whether its descendant URIs also count, with value equality
 * over both fields.
 */
package app.sync

import android.net.Uri

class ContentUriTrigger(
    val uri: Uri,
    val triggersForDescendants: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggersForDescendants == other.triggersForDescendants
    }

    override fun hashCode(): Int {
        // An equal URI and flag always give equal hashes, which keeps hashing consistent with
        // equals.
        var result = uri.hashCode() * 31
        result = triggersForDescendants.hashCode() + result
        return result
    }
}
