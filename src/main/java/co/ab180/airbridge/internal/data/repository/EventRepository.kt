/*
 * Stores the current user's id and email as rows of the user table and appends event payloads to
 * the event table. Each payload is signed with the SDK secret when one is set. Reads and writes go
 * straight to SQLite on the calling thread, with no cache in between.
 */
package co.ab180.airbridge.internal.data.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import co.ab180.airbridge.internal.data.EventDatabase
import co.ab180.airbridge.internal.signature.SdkSignature

/** The event buffer and the current user that events carry. */
internal interface EventRepository {
    var userId: String?
    var userEmail: String?
    fun save(payload: String)
}

internal class EventRepositoryImpl(private val database: EventDatabase) : EventRepository {
    // Kept in the database, so that the user outlasts a disable and a relaunch
    override var userId: String?
        get() = getUserField("id")
        set(value) = setUserField("id", value)

    override var userEmail: String?
        get() = getUserField("email")
        set(value) = setUserField("email", value)

    /**
     * The field is the table's primary key, so at most one row matches; no row reads as null.
     */
    private fun getUserField(field: String): String? =
        database.readableDatabase.query("user", arrayOf("value"), "field = ?", arrayOf(field), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    private fun setUserField(field: String, value: String?) {
        val db = database.writableDatabase
        // Setting null deletes the row, so the field reads back as if it was never set.
        if (value == null) {
            db.delete("user", "field = ?", arrayOf(field))
        } else {
            val values = ContentValues()
            values.put("field", field)
            values.put("value", value)
            // REPLACE overwrites an earlier value of the field instead of failing on the key.
            db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    override fun save(payload: String) {
        val values = ContentValues()
        values.put("payload", payload)
        // With no secret set, the two signature columns stay NULL.
        SdkSignature.sign(payload)?.let { (secretId, signature) ->
            values.put("secret_id", secretId)
            values.put("signature", signature)
        }
        database.writableDatabase.insert("event", null, values)
    }
}
