package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * IconImage is a composable function that displays an image Asset.
 * It enforces proper styling via modifiers.
 */
@Composable
private fun IconImage(
    modifier: Modifier,
    imageUri: String,
    shape: RoundedCornerShape,
    onClick: (() -> Unit)?,
) {
    // Clipping runs before clickable so the click ripple stays inside the rounded shape, and Crop
    // fills the box without letterboxing.
    AsyncImage(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = onClick),
        contentDescription = "ad icon",
        model = imageUri,
        contentScale = ContentScale.Crop,
    )
}

/**
 * IconImage is a composable function that displays an image Asset.
 * It enforces proper styling via modifiers.
 */
@Composable
internal fun IconImageMedium(
    modifier: Modifier = Modifier,
    imageUri: String,
    onClick: (() -> Unit)?,
) {
    // Size is applied after the caller's modifier, so it overrides any earlier size the caller
    // sets.
    IconImage(
        modifier = modifier
            .size(42.dp),
        imageUri = imageUri,
        onClick = onClick,
        shape = RoundedCornerShapeMedium,
    )
}

/**
 * IconImage is a composable function that displays an image Asset.
 * It enforces proper styling via modifiers.
 */
@Composable
internal fun IconImageSmall(
    modifier: Modifier = Modifier,
    imageUri: String,
    onClick: (() -> Unit)?,
) {
    // The "Small" variant is 64dp, larger than the 42dp "Medium" one, and it uses the 7dp corner
    // radius.
    IconImage(
        modifier = modifier
            .size(64.dp),
        imageUri = imageUri,
        onClick = onClick,
        shape = RoundedCornerShapeSmall,
    )
}

@Composable
@Preview
private fun IconImagePreview() {
    MaterialTheme {
        // A null onClick previews the icon without a click handler or ripple.
        IconImageMedium(
            imageUri = "https://assets.example/image/test/app_icon.png",
            onClick = null,
        )
    }
}

/**
 * These shapes are shared, immutable values reused on every recomposition.
 */
private val RoundedCornerShapeSmall = RoundedCornerShape(7.dp)

private val RoundedCornerShapeMedium = RoundedCornerShape(5.dp)
