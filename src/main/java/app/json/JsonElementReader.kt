package app.json

import kotlinx.serialization.json.JsonElement

/**
 * Reads the next element, choosing how to read it from the upcoming token.
 */
@Suppress("FunctionName")
internal class JsonElementReader(private val decoder: JsonDecoder) {
    /**
     * Runs on a heap-backed stack so deeply nested input cannot overflow the thread stack;
     * unrecognised token codes fail reading.
     */
    val read = DeepRecursiveFunction<Unit, JsonElement> {
        val reader = decoder.reader
        // dispatch on the code of the next token
        when (reader.peekToken()) {
            1.toByte() -> decoder.jsonBoolean(true)
            0.toByte() -> decoder.jsonBoolean(false)
            // read through the recursive scope
            6.toByte() -> with(decoder) { readElement() }
            8.toByte() -> decoder.readArray()
            else -> reader.fail("Can't begin reading element, unexpected token")
        }
    }
}
