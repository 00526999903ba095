package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.StateFlow

/**
 * State and actions of a linear (video) ad part.
 */
internal interface LinearViewModel {
    /**
     * Seconds until the part may be skipped; null until the countdown is known.
     */
    val canSkipAfterSeconds: StateFlow<Int?>

    fun onSkip()

    fun onButtonRendered(button: CustomUserEventBuilderService.UserInteraction.Button)
}
