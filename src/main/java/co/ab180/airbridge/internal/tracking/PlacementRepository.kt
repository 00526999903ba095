package co.ab180.airbridge.internal.tracking

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Sends placement clicks and impressions to the tracking link itself, on the calling thread. */
internal interface PlacementRepository {
    /** Returns the location that the tracking link redirects to, or null when it does not redirect. */
    fun click(trackingLink: String, parameters: Map<String, String>): String?
    fun impression(trackingLink: String, parameters: Map<String, String>)
}

/** [httpClient] must not follow redirects: a click reads the redirect's location. */
internal class PlacementRepositoryImpl(
    private val appName: String,
    private val appToken: String,
    private val httpClient: OkHttpClient,
) : PlacementRepository {
    override fun click(trackingLink: String, parameters: Map<String, String>): String? =
        send(trackingLink, parameters).use { if (it.isRedirect) it.header("Location") else null }

    override fun impression(trackingLink: String, parameters: Map<String, String>) = send(trackingLink, parameters).close()

    private fun send(trackingLink: String, parameters: Map<String, String>): Response {
        val urlBuilder = trackingLink.toHttpUrl().newBuilder().addQueryParameter("app", appName)
        parameters.forEach { (name, value) -> urlBuilder.addQueryParameter(name, value) }
        val request = Request.Builder().url(urlBuilder.build()).header("Authorization", "Bearer $appToken").build()
        return httpClient.newCall(request).execute()
    }
}
