package co.ab180.airbridge.internal

import android.net.Uri
import co.ab180.airbridge.internal.c0.InstallReferrerProvider

/** The attribution known on the device: the parameters of Google Play's install referrer. */
internal class AttributionProvider(private val installReferrerProvider: InstallReferrerProvider) {
    suspend fun getAttributionResult(): Map<String, String> {
        val referrer = installReferrerProvider.getGoogleInstallReferrerDetails()?.referrerUrl ?: return emptyMap()
        val uri = Uri.parse("?$referrer")
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
    }
}
