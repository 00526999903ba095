/*
 * Draws a fixed-size privacy icon that hands taps to a caller-supplied callback, with a themed
 * preview for the IDE.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R

@Composable
internal fun Privacy(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Icon(
        painter = painterResource(id = R.drawable.moloco_privacy),
        contentDescription = "privacy",
        modifier = modifier.requiredSize(20.dp).clickable(onClick = onClick),
        tint = Color.Unspecified
    )
}

@Preview
@Composable
private fun PrivacyPreview() {
    MaterialTheme {
        Privacy {}
    }
}
