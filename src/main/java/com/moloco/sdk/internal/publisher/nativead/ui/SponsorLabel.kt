/*
 * Draws a small white "Ad" text on a filled, rounded badge that marks native ad content as
 * sponsored.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The small "Ad" badge that marks the content as sponsored.
 */
@Composable
internal fun SponsorLabel(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its size or placement applies outside the badge. The
    // padding follows the background, so the fill also covers the 3.dp on each side of the text.
    Text(
        text = "Ad",
        modifier = modifier
            .background(color = SponsorLabelBackground, shape = RoundedCornerShape(2.dp))
            .padding(horizontal = 3.dp),
        style = TextStyle(color = Color.White, fontSize = 10.sp),
    )
}

private val SponsorLabelBackground = Color(0xFF5F6368)
