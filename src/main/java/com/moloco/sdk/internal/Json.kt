/*
 * Shares one lazily built Json that writes defaults and skips unknown keys.
 */
package com.moloco.sdk.internal

import kotlinx.serialization.json.Json

private val Instance: Json by lazy {
    Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }
}

internal fun Json(): Json = Instance
