/*
 * Turns one Ad into an ordered playlist of up to three parts. The linear video item always comes
 * first, then a companion item and a DEC item only when the ad has them. Each item wraps a
 * controller built from the same activity, event builder service and link handler, and each takes
 * its own go-next delay setting.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

import android.app.Activity

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.Ad
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionControllerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.DECControllerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearControllerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * listOfNotNull drops a missing companion or DEC entry, so an ad with neither yields a one-item
 * list holding only the linear part. The order is always linear, companion, DEC.
 */
internal fun Ad.toPlaylist(
    externalLinkHandler: ExternalLinkHandler,
    activity: Activity,
    customUserEventBuilderService: CustomUserEventBuilderService,
    mute: Boolean,
    overrideLinearGoNextActionEnabled: Boolean?,
    overrideLinearGoNextActionEnabledDelaySeconds: Int,
    companionGoNextActionDelaySeconds: Int,
    decGoNextActionDelaySeconds: Int,
    autoStoreOnSkip: Boolean,
    autoStoreOnComplete: Boolean,
): List<PlaylistItem> = listOfNotNull(
    PlaylistItem.Linear(
        LinearControllerImpl(
            linear,
            0,
            mute,
            overrideLinearGoNextActionEnabled,
            overrideLinearGoNextActionEnabledDelaySeconds,
            autoStoreOnSkip,
            autoStoreOnComplete,
            activity,
            customUserEventBuilderService,
            externalLinkHandler
        )
    ),

    companion
        ?.let {
            PlaylistItem.Companion(
                CompanionControllerImpl(
                    it,
                    companionGoNextActionDelaySeconds,
                    activity,
                    customUserEventBuilderService,
                    externalLinkHandler
                )
            )
        },

    dec
        ?.let {
            // The DEC controller also receives the linear part's icon, so that icon carries over
            // from the linear part into this item.
            PlaylistItem.DEC(
                DECControllerImpl(
                    it,
                    linear.icon,
                    decGoNextActionDelaySeconds,
                    activity,
                    customUserEventBuilderService,
                    externalLinkHandler
                )
            )
        },
)
