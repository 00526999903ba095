/*
 * Stores the user identifier as one string under a single fixed key in DataStoreService; get,
 * persist and clear all target that key, so each persist overwrites any earlier value.
 */
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

private const val USER_TRACKER_KEY = "com.moloco.sdk.mref"

internal class UserIdentifierRepositoryImpl(
    private val dataStoreService: DataStoreService,
) : UserIdentifierRepository {
    override suspend fun get(): String? {
        return dataStoreService.getString(USER_TRACKER_KEY)
    }

    override suspend fun persist(userIdentifier: String) {
        dataStoreService.set(USER_TRACKER_KEY, userIdentifier)
    }

    override suspend fun clear() {
        dataStoreService.removeString(USER_TRACKER_KEY)
    }
}
