/*
 * Serializable auto-store settings: only enabled is required, with onSkip defaulting to true and
 * eventLink to null.
 */
package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AutoStore(
    val enabled: Boolean,
    @SerialName("on_skip") val onSkip: Boolean = true,
    @SerialName("event_link") val eventLink: String? = null
)
