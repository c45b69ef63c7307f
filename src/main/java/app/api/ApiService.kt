/*
 * Declares the player's HTTP endpoints as suspend functions for Retrofit: registration, manifest
 * polling by revision, command fetch and acknowledgement, heartbeat, screenshot upload and the
 * update check. Calls that return Response<...> let the caller read status codes such as 304 or
 * 204 rather than treat them as errors. The other calls return the decoded body directly and throw
 * on a failed call.
 */
package app.api

import com.elratro.player.data.api.CommandsRes
import com.elratro.player.data.api.HeartbeatReq
import com.elratro.player.data.api.HeartbeatRes
import com.elratro.player.data.api.ManifestRes
import com.elratro.player.data.api.RegisterReq
import com.elratro.player.data.api.RegisterRes
import com.elratro.player.data.api.UpdateRes
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The signage server's player API (Retrofit). */
interface ApiService {
    @POST("api/player/register")
    suspend fun register(@Body req: RegisterReq): RegisterRes

    /** 304 when [revision] is the current one. */
    @GET("api/player/manifest")
    suspend fun manifest(@Query("revision") revision: Int): Response<ManifestRes>

    @GET("api/player/commands")
    suspend fun commands(): CommandsRes

    /**
     * The command id is placed in the path, and the response body is discarded.
     */
    @POST("api/player/commands/{id}/ack")
    suspend fun ack(@Path("id") id: Long): Response<Unit>

    @POST("api/player/heartbeat")
    suspend fun heartbeat(@Body req: HeartbeatReq): HeartbeatRes

    /**
     * Sent as a multipart form with the image part and the optional fields. Retrofit leaves out a
     * part whose value is null.
     */
    @Multipart
    @POST("api/player/screenshot")
    suspend fun uploadScreenshot(
        @Part part: MultipartBody.Part,
        @Part("item_id") itemId: Long?,
        @Part("playlist_id") playlistId: Long?,
        @Part("revision") revision: Int?,
        @Part("orientation") orientation: RequestBody?,
        @Part("ts") ts: Long,
    ): Response<Unit>

    /** 204 (no body) when no update is offered. */
    @GET("api/player/update")
    suspend fun update(@Query("version_code") versionCode: Int): Response<UpdateRes>
}
