package com.moloco.sdk.internal

/**
 * Marks code that overrides the ad container's click actions; callers opt in explicitly.
 */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
internal annotation class InternalOverrideOnClick
