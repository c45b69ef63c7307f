/*
 * An OkHttp interceptor that rebuilds every outgoing request with a fixed User-Agent header.
 */
package app.api

import app.prefs.TokenStore
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the User-Agent and, once the device is registered, `Authorization: Bearer <device token>`. */
class HeaderInterceptor(private val tokens: TokenStore, private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("User-Agent", userAgent)
        // The token is read on each request, so a token saved after registration applies to the
        // next call without rebuilding the client. A null or empty token sends no Authorization
        // header.
        val token = tokens.token()
        if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
        return chain.proceed(request.build())
    }
}
