package app.sync2

import display.ScreenSize
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.playback.MediaCache
import app.state.BackgroundAudio
import app.state.BackgroundKind
import app.state.ClearCache
import app.state.Command
import app.state.DaySchedule
import app.state.EmergencyClear
import app.state.EmergencyMessage
import app.state.ForceSync
import app.state.Media
import app.state.MediaKind
import app.state.Orientation
import app.state.PlayManifest
import app.state.Playable
import app.state.PowerConfig
import app.state.PowerMode
import app.state.Reboot
import app.state.Screenshot
import app.state.Stream
import app.state.StreamProtocol
import app.state.TvOff
import app.state.TvOn
import app.state.UnknownCommand
import app.state.Weekday
import com.elratro.player.data.api.HeartbeatReq
import com.elratro.player.data.api.ManifestRes
import com.elratro.player.data.api.PowerDto
import com.elratro.player.data.api.RegisterReq
import com.elratro.player.data.api.RegisterRes
import com.elratro.player.data.api.ScreenDto
import com.elratro.player.data.db.ItemEntity
import retrofit2.HttpException
import logging.AppLogger
import app.api.ApiService
import prefs.AppPrefs
import app.prefs.TokenStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import dao.ItemDatabase
import upload.ScreenshotUpload
import java.io.File
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Orchestration over the HTTP API + the offline state store: registration, manifest fetch/apply,
 * commands, heartbeats and screenshot upload. Every DTO↔domain mapping and the apply-manifest
 * step lives here.
 */
class SyncRepository(
    private val context: Context,
    private val api: ApiService,
    private val tokens: TokenStore,
    private val state: AppPrefs,
    private val items: ItemDatabase,
    private val cache: MediaCache,
) {

    // --- register -------------------------------------------------------------------
    suspend fun register(): RegisterRes {
        val (w, h) = ScreenSize.size(context)
        // A null ANDROID_ID is sent as an empty string.
        val hardwareId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val res = api.register(
            RegisterReq(
                hardwareId,
                Build.VERSION.RELEASE ?: "",
                ScreenDto(w, h),
            ),
        )
        // apply() writes asynchronously, so the pairing values may reach disk after this returns;
        // paired comes straight from the response.
        tokens.prefs.edit()
            .putLong("device_id", res.deviceId)
            .putString("device_token", res.deviceToken)
            .putBoolean("paired", res.paired)
            .apply()
        return res
    }

    // --- manifest -------------------------------------------------------------------
    /**
     * GET the manifest. `forceFull` requests revision 0 instead of the last stored revision.
     * Returns:
     *  - `null` — HTTP 304 (not modified);
     *  - else the parsed [ManifestRes].
     * Throws [HttpException] on any other non-successful response.
     */
    suspend fun fetchManifest(forceFull: Boolean): ManifestRes? {
        // With no stored revision this is also 0, so the first fetch is a full one.
        val rev = if (forceFull) 0 else state.prefs.getInt("last_revision", 0)
        if (forceFull) AppLogger.sink.info("fetchManifest: forced full sync (revision=0)")
        val resp = api.manifest(rev)
        // Checked before isSuccessful because OkHttp counts only 2xx as successful, so a 304 would
        // otherwise be thrown as an HttpException instead of returning null.
        if (resp.raw().code == 304) return null
        if (!resp.raw().isSuccessful) throw HttpException(resp)
        // A 2xx with no body also yields null, the same value as 304.
        return resp.body()
    }

    // --- apply-manifest -------------------------------------------------------------
    /**
     * Apply order: persist playlist/orientation/background/power/watermark → mirror the manifest
     * into the items cache → drop stale rows → prune stale cache files ([MediaCache.retainOnly]
     * with the kept hashes) → build the [PlayManifest] the UI will play.
     * Not paired (`paired:false`) → records `paired=false` and returns [PlayManifest.DEFAULT].
     */
    suspend fun applyManifest(res: ManifestRes): PlayManifest {
        // Returns before any other pref, row or cache file is touched, so the last revision, items
        // and downloads stay on disk while unpaired.
        if (!res.paired) {
            // De-paired: mark unpaired and render the awaiting state.
            tokens.prefs.edit().putBoolean("paired", false).apply()
            return PlayManifest.DEFAULT
        }
        tokens.prefs.edit().putBoolean("paired", true).apply()

        // Persist revision, playlist, orientation and sync time.
        state.putInt("last_revision", res.revision)
        // -1 marks "no playlist"; loadCachedManifest treats only values above 0 as a playlist id.
        state.putLong("active_playlist_id", res.playlist?.playlistId ?: -1L)
        state.putStringOrNull("active_playlist_name", res.playlist?.name)
        state.putString("orientation", res.orientation)
        state.putLong("last_sync_at", System.currentTimeMillis())

        // Persist background audio + power + watermark.
        val bg = res.backgroundAudio?.let { dto ->
            val kind = BackgroundKind.parse(dto.kind)
            // A kind BackgroundKind cannot parse drops the background audio entirely, and both bg
            // keys are then cleared.
            kind?.let { BackgroundAudio(dto.url, it) }
        }
        state.putStringOrNull("bg_audio_url", bg?.url)
        state.putStringOrNull("bg_audio_kind", bg?.kind?.name?.lowercase())

        val power = res.power?.toPowerState() ?: PowerConfig.DEFAULT
        // The raw DTO is stored rather than the mapped PowerConfig, so loadCachedManifest re-runs
        // the same toPowerState mapping on it.
        val powerJson = res.power?.let { Json.encodeToString(PowerDto.serializer(), it) }
        state.putStringOrNull("power_json", powerJson)

        state.putBoolean("show_watermark", res.showWatermark)
        // An empty list is stored as null; on load a missing key becomes emptyList(), so both
        // round-trip to the same result.
        val wmJson = res.watermarkMessages.takeIf { it.isNotEmpty() }
            ?.let { Json.encodeToString(ListSerializer(String.serializer()), it) }
        state.putStringOrNull("watermark_messages", wmJson)

        // Store the manifest items for this revision.
        val entities = res.items.map { dto ->
            ItemEntity(
                dto.id,
                dto.kind,
                dto.type,
                dto.url,
                dto.hash,
                dto.mimeType,
                dto.durationSec,
                dto.sizeBytes,
                null,   // downloadedAt
                null,   // lastPlayedAt
                res.revision,
            )
        }
        // Rows for the new revision are stored before anything stale is removed, and the same
        // keptHashes drive both the row cleanup and the file pruning, so rows and cached files are
        // kept for exactly the same hashes.
        items.insertAll(entities)

        // Drop stale cache rows whose hash is not kept.
        val keptHashes = res.items.map { it.hash }
        items.removeStale(keptHashes)

        // Delete cache files whose hash is not kept.
        cache.retainOnly(keptHashes.toSet())

        // Build PlayItems from the fresh manifest.
        val orientation = Orientation.parse(res.orientation)
        val playItems: List<Playable> = res.items.mapNotNull { dto ->
            val durationMs = dto.durationSec.toLong().coerceAtLeast(0L) * 1000L
            when (dto.kind.lowercase()) {
                "media" -> {
                    // An unknown media type skips just this item, not the whole manifest.
                    val mk = MediaKind.parse(dto.type) ?: return@mapNotNull null
                    // Use a previously-downloaded file when it exists on disk.
                    val cached = cache.fileFor(dto.hash, dto.mimeType).takeIf(File::exists)
                    Media(
                        itemId = dto.id,
                        kind = mk,
                        url = dto.url,
                        hash = dto.hash,
                        mimeType = dto.mimeType,
                        sizeBytes = dto.sizeBytes,
                        durationMs = durationMs,
                        cachedPath = cached?.absolutePath,   // null → played from its URL
                    )
                }
                "stream" -> StreamProtocol.parse(dto.type)?.let {
                    Stream(dto.id, it, dto.url, durationMs)
                }
                else -> null   // unknown kind → skipped
            }
        }

        return PlayManifest(
            playlistId = res.playlist?.playlistId,
            playlistName = res.playlist?.name,
            revision = res.revision,
            orientation = orientation,
            items = playItems,
            backgroundAudio = bg,
            power = power,
            showWatermark = res.showWatermark,
            watermarkMessages = res.watermarkMessages,
        )
    }

    // --- commands -------------------------------------------------------------------
    /**
     * GET this device's pending commands → the domain [Command] list. Not paired → emptyList.
     */
    suspend fun fetchCommands(): List<Command> {
        // An empty or missing token counts as unpaired, so no request is made.
        if (tokens.token().isNullOrEmpty()) return emptyList()
        val dtos = api.commands().commands
        return dtos.mapNotNull { dto ->
            // Parse `expires_at` as an offset date-time, falling back to a plain Instant;
            // unparseable → null.
            val expiresAtMillis = dto.expiresAt?.let { s ->
                try {
                    // An unparseable expires_at leaves the expiry null; the command itself is
                    // still kept.
                    OffsetDateTime.parse(s).toInstant().toEpochMilli()
                } catch (e: DateTimeParseException) {
                    runCatching { Instant.parse(s).toEpochMilli() }.getOrNull()
                }
            }
            // Names match case-insensitively; unrecognised names are kept as UnknownCommand with
            // the raw name rather than dropped.
            when (dto.command.lowercase()) {
                "clear_cache" -> ClearCache(dto.id, expiresAtMillis)
                "force_sync" -> ForceSync(dto.id, expiresAtMillis)
                "reboot" -> Reboot(dto.id, expiresAtMillis)
                "tv_off" -> TvOff(dto.id, expiresAtMillis)
                "tv_on" -> TvOn(dto.id, expiresAtMillis)
                "screenshot" -> Screenshot(dto.id, expiresAtMillis)
                "emergency_clear" -> EmergencyClear(dto.id, expiresAtMillis)
                "emergency_message" -> {
                    // A missing payload or message skips the command; minutes defaults to 60
                    // when absent or not a valid Int.
                    val payloadObj = dto.payload?.jsonObject
                    val message = payloadObj?.get("message")?.jsonPrimitive?.contentOrNull
                    if (payloadObj == null || message == null) return@mapNotNull null
                    // intOrNull also reads a quoted number; anything missing or non-integer gives
                    // 60.
                    val minutes = payloadObj["minutes"]?.jsonPrimitive?.intOrNull ?: 60
                    EmergencyMessage(dto.id, expiresAtMillis, message, minutes)
                }
                else -> UnknownCommand(dto.id, expiresAtMillis, dto.command)
            }
        }
    }

    /** POST ack best-effort — a failure is logged and swallowed so it does NOT abort the
     *  remaining command ack loop. */
    suspend fun ackCommand(commandId: Long) {
        try {
            api.ack(commandId)
        } catch (e: Throwable) {
            AppLogger.sink.error(e, "ackCommand %d failed", commandId)
        }
    }

    // --- heartbeat ------------------------------------------------------------------
    /** Best-effort heartbeat. No-op (no throw) when unpaired; a failure is logged and
     *  swallowed — heartbeats are non-critical. */
    suspend fun sendHeartbeat(event: String, payload: JsonObject) {
        if (tokens.token().isNullOrEmpty()) return
        try {
            val (w, h) = ScreenSize.size(context)
            api.heartbeat(HeartbeatReq(event, payload, ScreenDto(w, h)))
            // Success-only stamp: only reached when the POST did NOT throw.
            state.putLong("last_heartbeat_at", System.currentTimeMillis())
        } catch (e: Throwable) {
            AppLogger.sink.error(e, "heartbeat(%s) failed", event)
        }
    }

    // --- cached manifest ------------------------------------------------------------
    /**
     * Rebuild the last-known [PlayManifest] from the offline prefs + items cache — no network.
     * Cache hits resolve to a local file.
     */
    suspend fun loadCachedManifest(): PlayManifest {
        val rev = state.prefs.getInt("last_revision", 0)
        // Both the -1 sentinel and 0 read back as no playlist.
        val playlistId = state.prefs.getLong("active_playlist_id", -1L).takeIf { it > 0 }
        val playlistName = state.prefs.getString("active_playlist_name", null)
        // Before any sync, orientation defaults to landscape.
        val orientation = Orientation.parse(state.prefs.getString("orientation", "landscape") ?: "landscape")

        // Only rows stamped with last_revision are used; rows from other revisions are ignored
        // here.
        val rows = items.byRevision(rev)
        val playItems: List<Playable> = rows.mapNotNull { e ->
            val durationMs = e.durationSec.toLong().coerceAtLeast(0L) * 1000L
            when (e.kind.lowercase()) {
                "media" -> {
                    val mk = MediaKind.parse(e.type) ?: return@mapNotNull null
                    // Use the downloaded file when it exists on disk; otherwise play from the URL.
                    val cachedFile = cache.fileFor(e.hash, e.mimeType).takeIf(File::exists)
                    Media(
                        itemId = e.itemId, kind = mk, url = e.url, hash = e.hash, mimeType = e.mimeType,
                        sizeBytes = e.sizeBytes, durationMs = durationMs,
                        cachedPath = cachedFile?.absolutePath,
                    )
                }
                "stream" -> StreamProtocol.parse(e.type)?.let {
                    Stream(e.id, it, e.url, durationMs)
                }
                else -> null
            }
        }

        // Instrumentation: a mismatch between DB rows and built playables means items were
        // dropped (unmapped kind/type).
        AppLogger.sink.info(
            "loadCachedManifest: rev=%d playlistId=%s rows=%d → playItems=%d",
            rev, playlistId, rows.size, playItems.size,
        )
        // Logging is capped at three rows to keep the log short.
        if (rows.size != playItems.size) rows.take(3).forEach { e ->
            AppLogger.sink.warn("  unmapped row: id=%d kind=%s type=%s mime=%s", e.itemId, e.kind, e.type, e.mimeType)
        }

        val bg = state.prefs.getString("bg_audio_url", null)?.let { u ->
            val k = BackgroundKind.parse(state.prefs.getString("bg_audio_kind", null))
            k?.let { BackgroundAudio(u, it) }
        }
        // Corrupt or undecodable JSON falls back to PowerConfig.DEFAULT instead of failing the
        // load.
        val power = state.prefs.getString("power_json", null)
            ?.let { runCatching { Json.decodeFromString(PowerDto.serializer(), it).toPowerState() }.getOrNull() }
            ?: PowerConfig.DEFAULT
        val watermark = state.prefs.getString("watermark_messages", null)
            ?.let { runCatching { Json.decodeFromString(ListSerializer(String.serializer()), it) }.getOrNull() }
            ?: emptyList()

        return PlayManifest(
            playlistId = playlistId,
            playlistName = playlistName,
            revision = rev,
            orientation = orientation,
            items = playItems,
            backgroundAudio = bg,
            power = power,
            showWatermark = state.prefs.getBoolean("show_watermark", true),
            watermarkMessages = watermark,
        )
    }

    // --- screenshot -----------------------------------------------------------------
    /** Multipart JPEG upload. No-op (no throw) when unpaired; failures are logged and swallowed. */
    suspend fun uploadScreenshot(jpeg: ByteArray, itemId: Long?, playlistId: Long?, revision: Int?, orientation: String?) {
        if (tokens.token().isNullOrEmpty()) return
        try {
            val media = "image/jpeg".toMediaType()
            val file = jpeg.toRequestBody(media)
            val part = ScreenshotUpload.part(file)
            val resp = api.uploadScreenshot(part, itemId, playlistId, revision, orientation?.toRequestBody(), System.currentTimeMillis())
            // A non-2xx response is logged with its code, not thrown.
            if (!resp.raw().isSuccessful) {
                AppLogger.sink.warn("uploadScreenshot HTTP %d", resp.raw().code)
            }
        } catch (e: Throwable) {
            AppLogger.sink.error(e, "uploadScreenshot failed")
        }
    }
}

// --- mapping helpers -----------------------------------------------------------------

/** The manifest's show_watermark flag. */
private val ManifestRes.showWatermark: Boolean get() = watermark

/** The server's id of the item a row stores. */
private val ItemEntity.itemId: Long get() = id

/** Power DTO → domain. Unknown mode → ALWAYS_ON; the schedule is only parsed in AUTO mode. */
private fun PowerDto.toPowerState(): PowerConfig {
    // A null or unrecognised mode falls back to ALWAYS_ON.
    val m = when (mode?.lowercase()) {
        "auto" -> PowerMode.AUTO
        "manual" -> PowerMode.MANUAL
        else -> PowerMode.ALWAYS_ON
    }
    // A schedule sent with MANUAL or ALWAYS_ON mode is ignored, so the result's schedule is null.
    val sched = if (m == PowerMode.AUTO && schedule != null) {
        schedule.mapNotNull { (k, v) ->
            val day = Weekday.entries.firstOrNull { it.apiName == k.lowercase() } ?: return@mapNotNull null
            // A recognised day with a null value, or with either time unparseable, is kept with a
            // null schedule, which differs from the day being absent from the map.
            day to (v?.let { d ->
                val on = DaySchedule.parse(d.on); val off = DaySchedule.parse(d.off)
                if (on != null && off != null) DaySchedule(on, off) else null
            })
        }.toMap()
    } else null
    return PowerConfig(
        mode = m,
        cecEnabled = cecEnabled,
        schedule = sched,
    )
}
