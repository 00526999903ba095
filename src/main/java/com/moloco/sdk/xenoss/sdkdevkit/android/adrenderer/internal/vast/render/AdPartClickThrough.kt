/*
 * Contract for an ad part that says whether it has a click-through and handles clicks at a
 * position.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal interface AdPartClickThrough {
    fun onClickThrough(position: CustomUserEventBuilderService.UserInteraction.Position)

    val hasClickThrough: Boolean
}
