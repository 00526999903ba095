package co.ab180.airbridge.internal.c0

import android.content.Context
import co.ab180.airbridge.AdvertisingIdInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.util.UUID

/** The device's identifiers: the Google and Huawei advertising ids and the UUID that the SDK generates once and keeps. */
internal class DeviceIdProvider(private val context: Context) : Closeable {
    private val prefs = context.getSharedPreferences("airbridge_device_id", Context.MODE_PRIVATE)

    @Volatile
    private var googleAdvertisingIdInfo: AdvertisingIdInfo? = null

    /** Google Play services' advertising id, asked once and then kept until close; null where Play services can't answer. */
    suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo? = googleAdvertisingIdInfo ?: withContext(Dispatchers.IO) {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).let { AdvertisingIdInfo(it.id ?: "", it.isLimitAdTrackingEnabled) }
        } catch (e: Exception) {
            null
        }
    }?.also { googleAdvertisingIdInfo = it }

    /** No client for Huawei's advertising id is served: null, as on a device without Huawei services. */
    fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo? = null

    fun getUUID(): String = getAirbridgeGeneratedUUID()

    @Synchronized
    fun getAirbridgeGeneratedUUID(): String = prefs.getString(KEY_UUID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }

    override fun close() {
        googleAdvertisingIdInfo = null
    }

    private companion object {
        const val KEY_UUID = "airbridge_generated_uuid"
    }
}
