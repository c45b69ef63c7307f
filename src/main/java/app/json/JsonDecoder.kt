/*
 * Interfaces through which the JSON element reader pulls token codes and reads nested values
 * recursively. jsonBoolean has a default body that wraps the value in a JsonPrimitive.
 */
package app.json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * What JsonElementReader reads through (kotlinx.serialization keeps its JSON tree reader and lexer
 * internal): the token source and the readers for nested elements.
 */
internal interface JsonDecoder {
    val reader: JsonTokens

    fun jsonBoolean(value: Boolean): JsonElement = JsonPrimitive(value)

    fun readElement(): JsonElement

    fun readArray(): JsonElement
}

/** The lexer's view JsonElementReader uses: the code of the next token, and failing the read. */
internal interface JsonTokens {
    fun peekToken(): Byte

    /**
     * The return type is Nothing, so every implementation must throw. Callers can therefore use it
     * where an expression is expected.
     */
    fun fail(message: String): Nothing
}
