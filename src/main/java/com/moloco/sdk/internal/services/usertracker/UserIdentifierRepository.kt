package com.moloco.sdk.internal.services.usertracker

/**
 * The [UserIdentifierRepository] interface provides a contract for persisting the user identifier using a key-value storage.
 */
internal interface UserIdentifierRepository {
    /**
     * Retrieves the user identifier from the key-value storage. If no user identifier is found in the storage, [null] is returned.
     *
     * @return The user identifier, or [null] if none is found.
     */
    suspend fun get(): String?

    /**
     * Persists the user identifier in the key-value storage.
     *
     * @param userIdentifier The user identifier to be persisted.
     */
    suspend fun persist(userIdentifier: String)

    /**
     * Clears the user identifier in the key-value storage.
     *
     * @see [persist]
     */
    suspend fun clear()
}
