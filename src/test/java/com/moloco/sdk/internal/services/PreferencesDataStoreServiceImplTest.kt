/*
 * Runs PreferencesDataStoreServiceImpl over a real preferences DataStore file and checks a set,
 * get and remove round trip for each of the six supported types. Afterwards the store must be
 * empty, which shows both that each remove cleared its key and that setting a list or a null wrote
 * nothing.
 */
package com.moloco.sdk.internal.services

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesDataStoreServiceImplTest {
    @Test
    fun eachTypeIsStoredReadBackAndRemovedUnsupportedStoresNothing() = runBlocking {
        // Built as the library's storage module builds it.
        val dataStore = PreferenceDataStoreFactory.create(
            produceFile = { RuntimeEnvironment.getApplication().preferencesDataStoreFile("moloco_sdk_preferences") },
        )
        val service = PreferencesDataStoreServiceImpl(dataStore)

        service.set("b", true)
        service.set("d", 1.5)
        service.set("f", 2.5f)
        service.set("i", 3)
        service.set("l", 4L)
        service.set("s", "five")
        // Each key is read back with the getter of its own type; listOf<Any?> lets values of mixed
        // types compare as one list.
        assertEquals(
            listOf<Any?>(true, 1.5, 2.5f, 3, 4L, "five"),
            listOf(service.getBoolean("b"), service.getDouble("d"), service.getFloat("f"), service.getInt("i"), service.getLong("l"), service.getString("s"))
        )

        service.removeBoolean("b")
        service.removeDouble("d")
        service.removeFloat("f")
        service.removeInt("i")
        service.removeLong("l")
        service.removeString("s")
        // A list and null are not among the six types; set is expected to store nothing for them,
        // and the call must not throw.
        service.set("list", listOf(1))
        service.set("null", null)
        assertTrue(dataStore.data.first().asMap().isEmpty())
    }
}
