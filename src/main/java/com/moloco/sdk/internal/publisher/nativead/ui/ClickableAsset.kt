package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * @param onClick If `onClick` is null, then just return `this`. Otherwise,
 * return `this` with clickable modifier.
 */
internal fun Modifier.clickable(onClick: (() -> Unit)?): Modifier {
    // A null handler leaves the modifier untouched, so the asset gets no click semantics, ripple
    // or focus.
    return if (onClick != null) {
        this.clickable(
            onClick = onClick
        )
    } else {
        this
    }
}
