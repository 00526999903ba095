package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

/**
 * Each override that is null leaves the default click action for that element in place.
 */
class OverrideVastContainerOnClick(
    /**
     * Override the default onClickLinear action.
     */
    val overrideLinearOnClick: (() -> Unit)? = null,
    /**
     * Override the default onClickCompanion action.
     */
    val overrideCompanionOnClick: (() -> Unit)? = null,
    /**
     * Override the default onClickDEC action.
     */
    val overrideDECOnClick: (() -> Unit)? = null,
)
