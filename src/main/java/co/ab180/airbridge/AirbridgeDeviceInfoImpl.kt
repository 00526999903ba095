/*
 * Exposes device identifiers, advertising-id info, store install referrer details, attribution
 * results and device aliases by delegating each call to one of four injected providers. Every
 * lookup comes in two forms: a suspend function that calls the provider and maps its result into a
 * public type, and a callback overload that runs that suspend function in a GlobalScope coroutine
 * on Dispatchers.IO. Alias calls and the generated UUID call go straight to their providers on the
 * caller's thread. The class holds no state of its own beyond the providers.
 */
package co.ab180.airbridge

import co.ab180.airbridge.internal.AttributionProvider
import co.ab180.airbridge.internal.c0.DeviceIdProvider
import co.ab180.airbridge.internal.c0.InstallReferrerProvider
import co.ab180.airbridge.internal.store.DeviceAliasManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AirbridgeDeviceInfoImpl(
        private val deviceIdProvider: DeviceIdProvider,
        private val installReferrerProvider: InstallReferrerProvider,
        private val attributionProvider: AttributionProvider,
        private val deviceAliasManager: DeviceAliasManager,
) : AirbridgeDeviceInfo {
    /**
     * The attribution map is returned exactly as the provider gives it, with no copying or
     * filtering.
     */
    override suspend fun getAttributionResult(): Map<String, String> = attributionProvider.getAttributionResult()

    /**
     * The provider's referrer record is copied field by field into the public ReferrerDetails, and
     * a null record from the provider stays null rather than becoming an empty object.
     */
    override suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails? = installReferrerProvider.getGalaxyStoreInstallReferrerDetails()?.let {
        ReferrerDetails(it.referrerUrl, it.referrerClickTime, it.installBeginTime)
    }

    // A missing result falls back to an empty id with limit ad tracking disabled
    override suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo = deviceIdProvider.getGoogleAdvertisingIdInfo().run { AdvertisingIdInfo(this?.id ?: "", this?.isLimitAdTrackingEnabled ?: false) }

    override suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails? = installReferrerProvider.getGoogleInstallReferrerDetails()?.let {
        ReferrerDetails(it.referrerUrl, it.referrerClickTime, it.installBeginTime)
    }

    /**
     * This uses the same fallback as the Google variant, so both always return a non-null
     * AdvertisingIdInfo.
     */
    override suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo = deviceIdProvider.getHuaweiAdvertisingIdInfo().run { AdvertisingIdInfo(this?.id ?: "", this?.isLimitAdTrackingEnabled ?: false) }

    override suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails? = installReferrerProvider.getHuaweiInstallReferrerDetails()?.let {
        ReferrerDetails(it.referrerUrl, it.referrerClickTime, it.installBeginTime)
    }

    override suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails? = installReferrerProvider.getOneStoreInstallReferrerDetails()?.let {
        ReferrerDetails(it.referrerUrl, it.referrerClickTime, it.installBeginTime)
    }

    override suspend fun getUUID(): String = deviceIdProvider.getUUID()

    /**
     * The callback overloads run their work on an IO thread, so callbacks arrive off the caller's
     * thread. onSuccess always comes before onComplete, and if the suspend call throws, neither
     * callback runs. The trailing let {} discards the launched Job, so the override returns Unit.
     */
    override fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getAttributionResult()); callback.onComplete() }.let {}

    /**
     * A null referrer result is handed to onSuccess as it is, so callbacks must handle null.
     */
    override fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getGalaxyStoreInstallReferrerDetails()); callback.onComplete() }.let {}

    override fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getGoogleAdvertisingIdInfo()); callback.onComplete() }.let { }

    override fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getGoogleInstallReferrerDetails()); callback.onComplete() }.let { }

    override fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getHuaweiAdvertisingIdInfo()); callback.onComplete() }.let { }

    override fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getHuaweiInstallReferrerDetails()); callback.onComplete() }.let { }

    override fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getOneStoreInstallReferrerDetails()); callback.onComplete() }.let { }

    override fun getUUID(callback: AirbridgeCallback<String>) = GlobalScope.launch(Dispatchers.IO) { callback.onSuccess(getUUID()); callback.onComplete() }.let { }

    /**
     * Alias operations are synchronous, unlike the lookups above.
     */
    override fun clearDeviceAlias() = deviceAliasManager.clearDeviceAlias()

    /**
     * This is not suspending, unlike getUUID, and it returns whatever the provider gives on the
     * calling thread.
     */
    override fun getAirbridgeGeneratedUUID(): String = deviceIdProvider.getAirbridgeGeneratedUUID()

    override fun removeDeviceAlias(key: String) = deviceAliasManager.removeDeviceAlias(key)

    override fun setDeviceAlias(alias: String, value: String) = deviceAliasManager.setDeviceAlias(alias, value)
}
