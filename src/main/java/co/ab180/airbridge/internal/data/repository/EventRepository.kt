package co.ab180.airbridge.internal.data.repository

import android.content.ContentValues
import co.ab180.airbridge.internal.data.EventDatabase
import co.ab180.airbridge.internal.signature.SdkSignature

/** The event buffer and the current user that events carry. */
internal interface EventRepository {
    var userId: String?
    var userEmail: String?
    fun save(payload: String)
}

internal class EventRepositoryImpl(private val database: EventDatabase) : EventRepository {
    @Volatile
    override var userId: String? = null

    @Volatile
    override var userEmail: String? = null

    override fun save(payload: String) {
        val values = ContentValues()
        values.put("payload", payload)
        SdkSignature.sign(payload)?.let { (secretId, signature) ->
            values.put("secret_id", secretId)
            values.put("signature", signature)
        }
        database.writableDatabase.insert("event", null, values)
    }
}
