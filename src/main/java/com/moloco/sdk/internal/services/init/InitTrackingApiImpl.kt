/*
 * Reports an SDK init outcome by putting the region into the endpoint template, appending package
 * name, status and any error code as query parameters, and passing the URL to the HTTP client. Any
 * exception is logged, not thrown to the caller.
 */
package com.moloco.sdk.internal.services.init

import android.net.Uri
import com.moloco.sdk.Init
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.Result
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HttpRequestClient

internal class InitTrackingApiImpl(
    private val endpoint: String,
    private val applicationPackageName: String,
    private val httpRequestClient: HttpRequestClient,
) : InitTrackingApi {
    companion object {
        private const val TAG = "InitTrackingApiImpl"

        private const val ASIA = "asia"

        /**
         * ASIA and INDIA share the asia endpoint; any other region yields null, which makes invoke
         * skip the send.
         */
        private fun Init.SDKInitResponse.Region.stringify(): String? {
            return when(this) {
                Init.SDKInitResponse.Region.EU -> "eu"
                Init.SDKInitResponse.Region.US -> "us"
                Init.SDKInitResponse.Region.ASIA, Init.SDKInitResponse.Region.INDIA -> ASIA
                else -> null
            }
        }
    }

    override fun invoke(
        initStatus: Result<Unit, Int?>,
        region: Init.SDKInitResponse.Region,
    ) {
        try {
            // Logged before the region check, so regions that are never reported still show up in
            // the debug log.
            logInitStatus(initStatus)

            // Regions without a known endpoint name are not reported
            val stringifiedRegion = region.stringify() ?: return

            // For example, Region.EU puts eu in place of every {{region}} placeholder in the
            // template.
            val baseURLStr = endpoint.replace("{{region}}", stringifiedRegion)
            val baseURL = Uri.parse(baseURLStr)

            // Status is true only for Success; a Failure whose value is null sends status=false
            // with no err_code parameter.
            val builder: Uri.Builder = baseURL.buildUpon()
                .appendQueryParameter("package_name", applicationPackageName)
                .appendQueryParameter("status", (initStatus is Result.Success).toString())

            (initStatus as? Result.Failure)?.value?.let { errCode ->
                builder.appendQueryParameter("err_code", errCode.toString())
            }

            httpRequestClient.send(builder.build().toString())
        } catch (e: Exception) {
            MolocoLogger.error(TAG, "invoke()", e)
        }
    }

    private fun logInitStatus(initStatus: Result<Unit, Int?>) {
        when (initStatus) {
            is Result.Success -> MolocoLogger.debug(TAG, "Reporting InitTracking success")
            is Result.Failure -> MolocoLogger.debug(TAG, "Reporting InitTracking failure: ${initStatus.value}")
        }
    }
}
