/*
 * Picks a click override from the all-area-clickable flag: true gives null, and false gives one
 * shared override whose three handlers do nothing.
 */
package com.moloco.sdk.internal

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.OverrideVastContainerOnClick

@OptIn(InternalOverrideOnClick::class)
private val NoopClicks: OverrideVastContainerOnClick by lazy {
    OverrideVastContainerOnClick({}, {}, {})
}

@OptIn(InternalOverrideOnClick::class)
internal fun OverrideVastContainerOnClick(isAllAreaClickable: Boolean): OverrideVastContainerOnClick? = if (isAllAreaClickable) {
    null
} else {
    // overriding clicks quite
    NoopClicks
}
