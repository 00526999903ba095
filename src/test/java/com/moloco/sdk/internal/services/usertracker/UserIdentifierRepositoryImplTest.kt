/*
 * Checks UserIdentifierRepositoryImpl over a real preferences DataStore: get is null before any
 * persist, a persisted id reads back, it is stored as a single string preference under one fixed
 * key, and clear removes it.
 */
package com.moloco.sdk.internal.services.usertracker

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.moloco.sdk.internal.services.PreferencesDataStoreServiceImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserIdentifierRepositoryImplTest {
    @Test
    fun identifierIsPersistedReadBackAndClearedUnderItsOneKey() = runBlocking {
        val dataStore = PreferenceDataStoreFactory.create(
            produceFile = { RuntimeEnvironment.getApplication().preferencesDataStoreFile("moloco_sdk_preferences") },
        )
        val repository = UserIdentifierRepositoryImpl(PreferencesDataStoreServiceImpl(dataStore))

        assertNull(repository.get())
        repository.persist("user-1")
        assertEquals("user-1", repository.get())
        // Comparing the whole map shows that nothing else is written alongside the id.
        assertEquals(mapOf(Pair(stringPreferencesKey("com.moloco.sdk.mref"), "user-1")), dataStore.data.first().asMap())

        repository.clear()
        assertNull(repository.get())
        // Checks the raw store too, so clear must delete the key, not store an empty value.
        assertTrue(dataStore.data.first().asMap().isEmpty())
    }
}
