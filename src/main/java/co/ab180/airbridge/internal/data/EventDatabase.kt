package co.ab180.airbridge.internal.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The event buffer: the table `event`, one JSON payload per row with its signature when a secret is set; and the table
 * `user`, the current user's fields that events carry (`id`, `email`), one row each.
 */
internal class EventDatabase(context: Context) : SQLiteOpenHelper(context, "airbridge.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT NOT NULL, secret_id TEXT, signature TEXT)")
        db.execSQL("CREATE TABLE user (field TEXT PRIMARY KEY, value TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
