/*
 * Destroyable contract that exposes an optional prepared privacy icon as a StateFlow, with
 * callbacks for when it is clicked or displayed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Destroyable

import kotlinx.coroutines.flow.StateFlow

internal interface VastPrivacyIcon : Destroyable {
    val vastPrivacyIcon: StateFlow<PreparedVastResource?>

    fun onVastPrivacyIconClick()

    fun onVastPrivacyIconDisplayed()
}
