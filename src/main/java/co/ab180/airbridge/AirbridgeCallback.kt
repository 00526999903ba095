package co.ab180.airbridge

/** Receives an asynchronous result; the result may be null (no referrer, a disabled SDK). */
interface AirbridgeCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(throwable: Throwable) {}
    fun onComplete() {}
}

fun interface OnSuccess<T> {
    fun invoke(result: T)
}

data class ReferrerDetails(val referrerUrl: String?, val referrerClickTime: Long, val installBeginTime: Long)

data class AdvertisingIdInfo(val id: String, val isLimitAdTrackingEnabled: Boolean)
