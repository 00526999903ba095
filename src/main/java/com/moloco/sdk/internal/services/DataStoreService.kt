/*
 * Declares suspending key-value storage with a nullable getter and a remover for each of six value
 * types, plus one generic setter for writing values.
 */
package com.moloco.sdk.internal.services

internal interface DataStoreService {
    suspend fun getBoolean(key: String): Boolean?
    suspend fun getInt(key: String): Int?
    suspend fun getFloat(key: String): Float?
    suspend fun getDouble(key: String): Double?
    suspend fun getLong(key: String): Long?
    suspend fun getString(key: String): String?
    suspend fun <T> set(key: String, value: T)
    /**
     * The removers are typed like the getters, with one per value type.
     */
    suspend fun removeBoolean(key: String)
    suspend fun removeInt(key: String)
    suspend fun removeFloat(key: String)
    suspend fun removeDouble(key: String)
    suspend fun removeLong(key: String)
    suspend fun removeString(key: String)
}
