package com.moloco.sdk.internal.services.usertracker

/**
 * Unlike the repository, getIdentifier never returns null.
 */
internal interface UserTrackerService {
    /**
     * Returns the user identifier.
     */
    suspend fun getIdentifier(): String

    /**
     * Clear the user identifier from the client storage, if it exists.
     */
    suspend fun clear()
}
