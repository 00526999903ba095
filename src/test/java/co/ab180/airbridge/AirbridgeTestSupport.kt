package co.ab180.airbridge

import android.content.Context
import android.os.Looper
import co.ab180.airbridge.internal.SdkLifecycle
import co.ab180.airbridge.internal.data.EventDatabase
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * `Airbridge` is one object per process and Koin's context is global: [relaunch] puts both back to the state of a
 * fresh launch (the app's stored data stays), so each test can init the SDK itself.
 */
internal object AirbridgeTestSupport {
    private fun staticField(name: String) = Airbridge::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

    val instance get() = staticField("instance") as AirbridgeInstance
    val koin: Koin get() = instance.koin

    fun relaunch() {
        val initialized = staticField("sdkInitialized") as AtomicBoolean
        if (initialized.get() && Airbridge.isSDKEnabled()) Airbridge.disableSDK()
        stopKoin()
        initialized.set(false)
        for ((name, value) in listOf("sdkEnabled" to AtomicBoolean(), "postLoadDone" to AtomicBoolean(), "sdkLifecycle" to SdkLifecycle())) {
            AirbridgeInstance::class.java.getDeclaredField(name).apply { isAccessible = true }.set(instance, value)
        }
    }

    /** The event buffer's rows: each payload, with `secret_id` and `signature` added when the row has them. */
    fun events(context: Context): List<JSONObject> =
        (koin.getOrNull<EventDatabase>() ?: EventDatabase(context)).readableDatabase.rawQuery("SELECT payload, secret_id, signature FROM event ORDER BY id", null).use {
            generateSequence { if (it.moveToNext()) it else null }.map { row ->
                JSONObject(row.getString(0)).put("secret_id", row.getString(1)).put("signature", row.getString(2))
            }.toList()
        }

    /** Idles the main looper (where service bindings are answered) until [done] or 10 s. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Tracks a marker event and waits until it is stored, so every event tracked before it is stored too. */
    fun eventsUpToMarker(context: Context): List<JSONObject> {
        Airbridge.trackEvent("marker")
        waitFor { events(context).any { it.getString("category") == "marker" } }
        return events(context).filter { it.getString("category") != "marker" }
    }

    /** Runs [call] with a callback and waits for its onSuccess or onFailure. */
    fun <T> result(call: (AirbridgeCallback<T>) -> Unit): Result<T?> {
        val outcome = AtomicReference<Result<T?>>()
        call(object : AirbridgeCallback<T> {
            override fun onSuccess(result: T?) = setResult(Result.success(result))
            override fun onFailure(throwable: Throwable) = setResult(Result.failure(throwable))
            private fun setResult(value: Result<T?>) = outcome.set(value)
        })
        waitFor { outcome.get() != null }
        return outcome.get()
    }
}
