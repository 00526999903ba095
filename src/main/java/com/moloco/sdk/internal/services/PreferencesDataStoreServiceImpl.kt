/*
 * Stores and reads typed key-value pairs in an Android Preferences DataStore supplied by the
 * caller. Each public method wraps the plain string key in a typed preferences key before touching
 * the data. Reads take a single snapshot of the data flow. Writes and removals go through edit,
 * which applies each change as one atomic update. set picks the key type from the value's runtime
 * class and routes every supported type through one generic writer.
 */
package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.moloco.sdk.internal.MolocoLogger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Log tag passed to MolocoLogger only for the unsupported-type warning in set.
 */
private const val TAG = "ContentValues"

/**
 * Concrete implementation of the [DataStoreService] interface using Android Preferences DataStore.
 */
internal class PreferencesDataStoreServiceImpl(private val dataStore: DataStore<Preferences>) : DataStoreService {

    /**
     * Shared writer for every supported branch of set; edit suspends until the change is
     * persisted, and any existing value under the key is overwritten.
     */
    private suspend fun <T> typeSet(key: Preferences.Key<T>, value: T) {
        dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
    override suspend fun getBoolean(key: String): Boolean? {
        // first() reads only the current snapshot and stops collecting, so the call returns once
        // instead of observing later changes; the result is null when nothing is stored under the
        // key. The other getters follow the same pattern.
        return dataStore.data.map { preferences -> preferences[booleanPreferencesKey(key)] }.first()
    }

    override suspend fun getDouble(key: String): Double? {
        return dataStore.data.map { preferences -> preferences[doublePreferencesKey(key)] }.first()
    }

    override suspend fun getFloat(key: String): Float? {
        return dataStore.data.map { preferences -> preferences[floatPreferencesKey(key)] }.first()
    }

    override suspend fun getInt(key: String): Int? {
        return dataStore.data.map { preferences -> preferences[intPreferencesKey(key)] }.first()
    }

    override suspend fun getLong(key: String): Long? {
        return dataStore.data.map { preferences -> preferences[longPreferencesKey(key)] }.first()
    }

    override suspend fun getString(key: String): String? {
        return dataStore.data.map { preferences -> preferences[stringPreferencesKey(key)] }.first()
    }

    /**
     * Removing a key that is absent leaves the stored data unchanged.
     */
    override suspend fun removeBoolean(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(booleanPreferencesKey(key))
        }
    }

    override suspend fun removeDouble(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(doublePreferencesKey(key))
        }
    }

    override suspend fun removeFloat(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(floatPreferencesKey(key))
        }
    }

    override suspend fun removeInt(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(intPreferencesKey(key))
        }
    }

    override suspend fun removeLong(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(longPreferencesKey(key))
        }
    }

    override suspend fun removeString(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(stringPreferencesKey(key))
        }
    }

    /**
     * Example: set("count", 3L) skips the Int branch and matches Long, writing under
     * longPreferencesKey("count"); a null value or a Short matches no branch.
     */
    override suspend fun <T> set(key: String, value: T) {
        when (value) {
            is Int -> typeSet(intPreferencesKey(key), value)
            is String -> typeSet(stringPreferencesKey(key), value)
            is Float -> typeSet(floatPreferencesKey(key), value)
            is Double -> typeSet(doublePreferencesKey(key), value)
            is Long -> typeSet(longPreferencesKey(key), value)
            is Boolean -> typeSet(booleanPreferencesKey(key), value)
            else -> {
                // Unsupported values are only logged, so the caller returns normally with nothing
                // stored.
                MolocoLogger.warn(
                    TAG,
                    "Unexpected value type: $value for key: $key"
                )
            }
        }
    }
}
