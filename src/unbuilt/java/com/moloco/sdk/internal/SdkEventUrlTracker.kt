/*
 * Hands every caller one lazily created SdkEventUrlTrackerImpl built on a PersistentHttpRequest.
 */
package com.moloco.sdk.internal

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

private val Instance: SdkEventUrlTrackerImpl by lazy {
    SdkEventUrlTrackerImpl(PersistentHttpRequest())
}

internal fun SdkEventUrlTracker(): SdkEventUrlTracker = Instance
