package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.doublePreferencesKey as doubleKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey as floatKey
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import com.moloco.sdk.internal.MolocoLogger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Tag used only for the warning about unsupported value types in set.
 */
private const val TAG = "ContentValues"

/**
 * Concrete implementation of the [DataStoreService] interface using Android Preferences DataStore.
 */
internal class PreferencesDataStoreServiceImpl(private val dataStore: DataStore<Preferences>) : DataStoreService {

    /**
     * Shared by every branch of set. The write runs inside a single DataStore edit transaction, so
     * the value is persisted when the call returns.
     */
    private suspend fun <T> typeSet(key: Preferences.Key<T>, value: T) {
        dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
    /**
     * Each getter builds a key of its own type, so a value must be read with the getter that
     * matches the type it was stored with through set.
     */
    override suspend fun getBoolean(key: String): Boolean? {
        // first() reads one snapshot of the stored preferences rather than observing later
        // changes. It returns null when the key has never been set or has been removed.
        return dataStore.data.map { preferences -> preferences[booleanKey(key)] }.first()
    }

    override suspend fun getDouble(key: String): Double? {
        return dataStore.data.map { preferences -> preferences[doubleKey(key)] }.first()
    }

    override suspend fun getFloat(key: String): Float? {
        return dataStore.data.map { preferences -> preferences[floatKey(key)] }.first()
    }

    override suspend fun getInt(key: String): Int? {
        return dataStore.data.map { preferences -> preferences[intKey(key)] }.first()
    }

    override suspend fun getLong(key: String): Long? {
        return dataStore.data.map { preferences -> preferences[longKey(key)] }.first()
    }

    override suspend fun getString(key: String): String? {
        return dataStore.data.map { preferences -> preferences[stringKey(key)] }.first()
    }

    /**
     * Each remove builds a typed key like the getters do, so use the remover that matches the
     * stored type.
     */
    override suspend fun removeBoolean(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(booleanKey(key))
        }
    }

    override suspend fun removeDouble(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(doubleKey(key))
        }
    }

    override suspend fun removeFloat(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(floatKey(key))
        }
    }

    override suspend fun removeInt(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(intKey(key))
        }
    }

    override suspend fun removeLong(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(longKey(key))
        }
    }

    override suspend fun removeString(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(stringKey(key))
        }
    }

    /**
     * Only Int, String, Float, Double, Long and Boolean are stored. A null value or any other type
     * matches no branch, so nothing is written and only a warning is logged; no exception reaches
     * the caller.
     */
    override suspend fun <T> set(key: String, value: T) {
        when (value) {
            is Int -> {
                val int = intKey(key)
                typeSet(int, value)
            }

            is String -> {
                val string = stringKey(key)
                typeSet(string, value)
            }

            is Float -> {
                val float = floatKey(key)
                typeSet(float, value)
            }

            is Double -> {
                val double = doubleKey(key)
                typeSet(double, value)
            }

            is Long -> {
                val long = longKey(key)
                typeSet(long, value)
            }

            is Boolean -> {
                val boolean = booleanKey(key)
                typeSet(boolean, value)
            }

            else -> {
                MolocoLogger.warn(
                    TAG,
                    "Unexpected value type: $value for key: $key"
                )
            }
        }
    }
}
