package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.moloco.sdk.internal.publisher.nativead.ui.clickable

import coil.compose.AsyncImage

/**
 * Renders an image asset in a medium native ad format.
 * It utilizes a NativeMedium template.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param data The data class containing the image asset to be displayed.
 */
@Composable
public fun NativeMediumImage(
    modifier: Modifier = Modifier,
    data: NativeMediumImageData,
) {
    // The image goes into the template's content slot, padded horizontally to line up with the
    // template's other content.
    NativeMedium(
        modifier = modifier,
        data = data,
    ) {
        // With weight and fill set to false, the image may shrink to the space left after the
        // other template parts but never grows beyond its own size; Fit keeps the whole image
        // visible without cropping.
        AsyncImage(
            model = data.mainImage.uri,
            contentDescription = "main image",
            modifier =
                Modifier
                    .padding(
                        horizontal = NativeMediumContentHorizontalPadding,
                        vertical = 11.dp,
                    )
                    .weight(1f, fill = false)
                    .fillMaxWidth()
                    .clickable(data.mainImage.onClick),
            contentScale = ContentScale.Fit,
        )
    }
}

@Preview
@Composable
private fun NativeMediumImagePreview() {
    MaterialTheme {
    }
}
