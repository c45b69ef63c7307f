/*
 * Checks the JSON mapping of the API DTOs with the app's shared Json instance, looking serializers
 * up by Class as the Retrofit converter does. Decoding a full manifest shows that unknown keys are
 * tolerated, that wire names such as background_audio map to properties and that a null day
 * survives. The other tests cover defaults on an empty object, failure on missing required fields
 * and the wire names of the heartbeat request.
 */
package com.elratro.player.data.api

import app.api.NetworkDefaults
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DtoJsonTest {
    private val json = NetworkDefaults.json

    // Looked up by type, the way Retrofit's kotlinx converter finds a DTO's serializer.
    @Suppress("UNCHECKED_CAST")
    private fun <T> ser(type: Class<T>) = json.serializersModule.serializer(type) as KSerializer<T>

    /**
     * "extra" and "server_only" are keys no DTO declares; decoding still succeeds, so the Json
     * instance ignores them.
     */
    private val manifest = """
        {"paired":true,"playlist":{"id":7,"name":"Lobby"},"revision":3,"orientation":"portrait",
         "items":[{"id":1,"kind":"media","type":"image","url":"http://h/a.jpg","hash":"abc",
                   "mimeType":"image/jpeg","durationSec":10,"sizeBytes":2048,"extra":1}],
         "background_audio":{"url":"http://h/a.mp3","kind":"audio"},
         "power":{"mode":"auto","cec_enabled":true,"schedule":{"mon":{"on":"8:00","off":"18:30"},"sun":null}},
         "watermark_messages":["hi"],"server_only":{"x":[1,2]}}
    """.trimIndent()

    @Test fun manifestDecodesAndRoundTrips() {
        val res = json.decodeFromString(ser(ManifestRes::class.java), manifest)
        // playlist.id arrives as playlistId.
        assertEquals(7L, res.playlist.playlistId)
        assertEquals("abc", res.items.single().hash)
        assertEquals(2048L, res.items.single().sizeBytes)
        assertEquals("audio", res.backgroundAudio.kind)
        assertEquals("18:30", res.power.schedule["mon"]!!.off)
        // Sunday is kept as a key with a null value, which is distinct from an absent day.
        assertTrue(res.power.schedule.containsKey("sun"))
        assertNull(res.power.schedule["sun"])
        assertEquals(listOf("hi"), res.watermarkMessages)
        // show_watermark is absent: it defaults to true.
        assertTrue(res.watermark)

        val text = json.encodeToString(ser(ManifestRes::class.java), res)
        // Encoding and then decoding again yields an equal object, so the names written match the
        // names read.
        assertEquals(res, json.decodeFromString(ser(ManifestRes::class.java), text))
    }

    @Test fun emptyManifestTakesDefaults() {
        // An empty object decodes because every manifest field has a default, power among them as
        // null.
        val res = json.decodeFromString(ser(ManifestRes::class.java), "{}")
        assertFalse(res.paired)
        assertEquals("landscape", res.orientation)
        assertTrue(res.items.isEmpty())
        assertTrue(res.watermark)
        assertNull(res.power)
        // A power block without a mode reads as always_on.
        assertEquals("always_on", json.decodeFromString(PowerDto.serializer(), "{}").mode)
    }

    @Test fun missingRequiredFieldFails() {
        // sizeBytes is left out and has no default, so the item fails to decode.
        val item = """{"id":1,"kind":"media","type":"image","url":"u","hash":"h","mimeType":"m","durationSec":1}"""
        assertThrows(SerializationException::class.java) {
            json.decodeFromString(ser(ItemDto::class.java), item)
        }
        assertThrows(SerializationException::class.java) {
            // An update answer with only a name and a code lacks apk_url, sha256 and size_bytes,
            // so it fails.
            json.decodeFromString(ser(UpdateRes::class.java), """{"version_name":"1.1","version_code":6}""")
        }
    }

    @Test fun heartbeatUsesWireNames() {
        val req = HeartbeatReq("status", buildJsonObject { put("ok", JsonPrimitive(true)) }, ScreenDto(1920, 1080))
        val obj = json.parseToJsonElement(json.encodeToString(ser(HeartbeatReq::class.java), req)).jsonObject
        // The request was built without an app version, yet the encoded object carries app_version
        // 1.0.4.
        assertEquals("1.0.4", obj["app_version"]!!.jsonPrimitive.content)
        assertEquals("true", obj["payload"]!!.jsonObject["ok"]!!.jsonPrimitive.content)
        // The wire-named text decodes back to an equal request.
        assertEquals(req, json.decodeFromString(ser(HeartbeatReq::class.java), obj.toString()))
    }
}
