/*
 * Draws a horizontal row of star icons for a rating, filling the first stars of outOf and greying
 * the rest. RatingMedium and RatingSmall only fix the row height before delegating to Rating,
 * which places each Star. Star picks one of two file-level colors to tint a single shared
 * drawable.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R

@Composable
internal fun Rating(
    modifier: Modifier = Modifier,
    stars: Int,
    outOf: Int,
    onClick: (() -> Unit)?
) {
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The star at index is filled while index < stars. For stars = 3 and outOf = 5, indices 0
        // to 2 are filled and 3 and 4 are grey. If stars >= outOf, every star is filled. A zero or
        // negative outOf draws no stars.
        repeat(outOf) { index ->
            Star(fill = index < stars)
            // Gaps go only between stars, so 5 stars get 4 gaps of 1 dp.
            if (index + 1 < outOf) {
                Spacer(modifier = Modifier.width(1.dp))
            }
        }
    }
}

@Composable
internal fun RatingMedium(
    modifier: Modifier = Modifier,
    stars: Int,
    outOf: Int,
    onClick: (() -> Unit)?
) {
    Rating(
        modifier = modifier.height(12.dp),
        stars = stars,
        outOf = outOf,
        onClick = onClick
    )
}

@Composable
internal fun RatingSmall(
    modifier: Modifier = Modifier,
    stars: Int,
    outOf: Int,
    onClick: (() -> Unit)?
) {
    Rating(
        modifier = modifier.height(15.dp),
        stars = stars,
        outOf = outOf,
        onClick = onClick
    )
}

@Composable
internal fun SpacerS() {
    // Adds a fixed 80 dp vertical gap.
    Spacer(modifier = Modifier.height(80.dp))
}

@Composable
private fun Star(modifier: Modifier = Modifier, fill: Boolean) {
    val tintColor = if (fill) StarFillColor else StarNonFillColor

    Icon(
        painter = painterResource(R.drawable.moloco_star),
        contentDescription = "rating star",
        modifier = modifier,
        tint = tintColor
    )
}

@Preview
@Composable
private fun StarPreview() {
    MaterialTheme {
        Row {
            repeat(5) { index ->
                Star(fill = index < 4)
            }
        }
    }
}

/**
 * Fully opaque ARGB tints, chosen per star in Star.
 */
private val StarFillColor = Color(0xFFFFC700)
private val StarNonFillColor = Color(0xFFD9D9D9)
