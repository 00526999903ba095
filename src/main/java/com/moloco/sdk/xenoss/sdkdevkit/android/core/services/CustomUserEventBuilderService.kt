package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/**
 * Builds the events that report what the user did with an ad.
 */
interface CustomUserEventBuilderService {
    object UserInteraction {
        /** A button the ad shows, such as skip or close. */
        class Button

        /** Where on the ad the user clicked. */
        class Position
    }
}
