package com.moloco.sdk.internal.services

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdDataServiceImplTest {
    @Test
    fun unavailableWhenNoIdsServiceAnswers() = runBlocking(Dispatchers.IO) {
        // This host has no Google Play services to ask.
        assertEquals(AdData.Unavailable, AdDataServiceImpl(RuntimeEnvironment.getApplication()).advertisingData())
    }
}
