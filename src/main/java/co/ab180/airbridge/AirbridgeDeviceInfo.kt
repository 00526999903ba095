/*
 * Declares the host device's queries in two forms that give the same answers: a suspending call
 * that returns the result, and a callback call that hands it to onSuccess. Plain calls for the
 * generated UUID and the device aliases sit beside them. The null implementation serves a disabled
 * SDK: it touches nothing, answers at once with empty or null values and never reports a failure.
 */
package co.ab180.airbridge

/** Device identifiers, install referrers, attribution and device aliases of the host device. */
interface AirbridgeDeviceInfo {
    /**
     * Each query comes in a suspend form and a callback form; a suspend form returns null for a
     * referrer a store does not give, and the callback form passes that same null to onSuccess.
     */
    suspend fun getAttributionResult(): Map<String, String>
    suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails?
    suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo
    suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails?
    suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo
    suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails?
    suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails?
    suspend fun getUUID(): String
    /**
     * A callback form's type argument is non-null, yet onSuccess takes T?, so a missing result
     * still arrives through onSuccess and not onFailure.
     */
    fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>)
    fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>)
    fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>)
    fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>)
    fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>)
    fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>)
    fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>)
    fun getUUID(callback: AirbridgeCallback<String>)
    fun clearDeviceAlias()
    fun getAirbridgeGeneratedUUID(): String
    fun removeDeviceAlias(key: String)
    fun setDeviceAlias(alias: String, value: String)
}

/** The device info of a disabled SDK: empty answers, and alias changes go nowhere. */
internal class AirbridgeDeviceInfoNullImpl : AirbridgeDeviceInfo {
    /**
     * One shared value with an empty id and limit-ad-tracking off, the form AdvertisingIdInfo uses
     * for no id.
     */
    private val noAdId = AdvertisingIdInfo("", false)

    override suspend fun getAttributionResult(): Map<String, String> = emptyMap()
    override suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo = noAdId
    override suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo = noAdId
    override suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getUUID(): String = ""
    /**
     * Callback forms answer on the caller's thread before they return.
     */
    override fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>) = answer(callback, emptyMap())
    override fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = answer(callback, null)
    override fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) = answer(callback, noAdId)
    override fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = answer(callback, null)
    override fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) = answer(callback, noAdId)
    override fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = answer(callback, null)
    override fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = answer(callback, null)
    override fun getUUID(callback: AirbridgeCallback<String>) = answer(callback, "")
    override fun clearDeviceAlias() {}
    /**
     * Empty, so no UUID is generated while the SDK is disabled.
     */
    override fun getAirbridgeGeneratedUUID(): String = ""
    override fun removeDeviceAlias(key: String) {}
    override fun setDeviceAlias(alias: String, value: String) {}

    /**
     * Calls onSuccess and then onComplete, never onFailure, so a caller sees a disabled SDK as a
     * success with an empty or null result.
     */
    private fun <T> answer(callback: AirbridgeCallback<T>, result: T?) {
        callback.onSuccess(result)
        callback.onComplete()
    }
}
