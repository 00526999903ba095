/*
 * Checks that OverrideVastContainerOnClick returns null when the whole area is clickable, and
 * otherwise three non-null click overrides that can each be invoked without throwing.
 */
package com.moloco.sdk.internal

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class IsAllAreaClickableTest {
    @Test
    fun noOverrideWhenAllAreaIsClickableOtherwiseNoopClicks() {
        assertNull(OverrideVastContainerOnClick(isAllAreaClickable = true))
        val noop = OverrideVastContainerOnClick(isAllAreaClickable = false)!!
        listOf(noop.overrideLinearOnClick, noop.overrideCompanionOnClick, noop.overrideDECOnClick).forEach { assertNotNull(it); it!!() }
    }
}
