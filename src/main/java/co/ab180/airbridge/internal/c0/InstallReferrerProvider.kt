/*
 * Answers install referrer queries, with only Google Play backed by a real client. The first
 * Google query connects the client on an IO thread and waits for the setup callback. It then reads
 * the referrer and keeps a non-null answer for later calls. Close ends a ready connection.
 */
package co.ab180.airbridge.internal.c0

import android.content.Context
import co.ab180.airbridge.ReferrerDetails
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.Closeable
import kotlin.coroutines.resume

/**
 * The stores' install referrers. Google Play's comes through its install referrer client, connected on first
 * use and disconnected on close; the other stores have no served client and answer null.
 */
internal class InstallReferrerProvider(private val context: Context) : Closeable {
    private val client by lazy { InstallReferrerClient.newBuilder(context).build() }

    @Volatile
    private var googleDetails: ReferrerDetails? = null

    /**
     * Only a non-null answer is kept, so a failed or refused attempt is retried on the next call.
     */
    suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails? = googleDetails ?: withContext(Dispatchers.IO) {
        try {
            // A ready client skips connecting; any setup code other than OK, such as
            // FEATURE_NOT_SUPPORTED, gives null.
            if (client.isReady || connect() == InstallReferrerClient.InstallReferrerResponse.OK) {
                client.installReferrer.run { ReferrerDetails(installReferrer, referrerClickTimestampSeconds, installBeginTimestampSeconds) }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }?.also { googleDetails = it }

    fun getHuaweiInstallReferrerDetails(): ReferrerDetails? = null

    fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails? = null

    fun getOneStoreInstallReferrerDetails(): ReferrerDetails? = null

    /**
     * Suspends until the listener fires; the isActive checks keep a second callback, or one that
     * comes after cancellation, from resuming the continuation again.
     */
    private suspend fun connect(): Int = suspendCancellableCoroutine { continuation ->
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (continuation.isActive) continuation.resume(responseCode)
            }

            override fun onInstallReferrerServiceDisconnected() {
                if (continuation.isActive) continuation.resume(InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED)
            }
        })
    }

    /**
     * The kept answer is not cleared, so it outlasts close.
     */
    override fun close() {
        if (client.isReady) client.endConnection()
    }
}
