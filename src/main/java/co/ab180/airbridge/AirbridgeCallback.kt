package co.ab180.airbridge

/** Receives an asynchronous result; the result may be null (no referrer, a disabled SDK). */
interface AirbridgeCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(throwable: Throwable) {}
    fun onComplete() {}
}
