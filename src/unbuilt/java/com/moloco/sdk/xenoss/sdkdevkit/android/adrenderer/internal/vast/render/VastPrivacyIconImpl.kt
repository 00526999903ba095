/*
 * Prepares an optional VAST icon on the given scope and publishes its resource to the UI through a
 * state flow. Click and display events go to the tracking callbacks, and clicks also go to the
 * external link handler. destroy, which preparation errors also use, releases the handler and
 * clears the flow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import android.content.Context

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastResource
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class VastPrivacyIconImpl(
    private val icon: VastResource?,
    widthPx: Int?,
    heightPx: Int?,
    private val clickLink: String?,
    scope: CoroutineScope,
    context: Context,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler,
    private val trackClick: (() -> Unit)?,
    private val trackDisplay: (() -> Unit)?,
) : VastPrivacyIcon {
    /**
     * Holds the prepared handler. It is null until preparation finishes, when there is no icon,
     * and after destroy.
     */
    private val iconResourceHandler =
        MutableStateFlow<PreparedVastResourceHandler?>(null)

    /**
     * Exposes only the handler's resource, starting from null. With WhileSubscribed, the mapping
     * runs only while a collector is active.
     */
    override val vastPrivacyIcon = iconResourceHandler
        .map {
            it?.resource
        }
        .stateIn(scope, WhileSubscribed(), null)

    init {
        scope.launch {
            var handler: PreparedVastResourceHandler? = null
            try {
                // A null icon gives a null handler. Missing sizes are passed as 0, and play errors
                // and display callbacks are ignored here.
                handler = icon?.prepareVastResource(
                    context = context,
                    customUserEventBuilderService = customUserEventBuilderService,
                    externalLinkHandler = externalLinkHandler,
                    width = widthPx ?: 0,
                    height = heightPx ?: 0,
                    onPlayError = { },
                    onDisplay = { },
                )
                iconResourceHandler.value = handler
            } catch (e: Exception) {
                // Release whatever was prepared and reset the icon state.
                handler?.destroy()
                destroy()
            }
        }
    }

    override fun destroy() {
        // Releases the handler before clearing it, so subscribers then see null. A second call
        // finds null and does nothing.
        iconResourceHandler.value?.destroy()
        iconResourceHandler.value = null
    }

    override fun onVastPrivacyIconClick() {
        // Without a click link nothing happens, not even click tracking. Tracking runs before the
        // link is opened.
        clickLink?.let {
            trackClick?.invoke()
            externalLinkHandler(it)
        }
    }

    override fun onVastPrivacyIconDisplayed() {
        // Each call fires the display tracker again.
        trackDisplay?.invoke()
    }
}
