/*
 * Shared Json settings: fields the server adds are skipped, and properties left at their default
 * values are still written.
 */
package app.api

import kotlinx.serialization.json.Json

/** The JSON format of the server API. */
object NetworkDefaults {
    @JvmField
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
