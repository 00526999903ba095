/*
 * Wraps a native ad template's content in a white column that spans the whole container click
 * area. When needed, a 20dp header row sits above the content. The label appears on the left, and
 * the privacy control is pushed to the far right. The content lambda then runs with the header
 * decision, so it knows whether the header took space above it.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.moloco.sdk.internal.publisher.nativead.ui.Privacy
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorLabel
import com.moloco.sdk.internal.publisher.nativead.ui.clickable

@Composable
public fun NativeContainer(
    modifier: Modifier = Modifier,
    showSponsoredLabel: Boolean,
    privacyOnClick: (() -> Unit)?,
    containerOnClick: (() -> Unit)?,
    content: @Composable ColumnScope.(Boolean) -> Unit,
) {
    // The header row is shown when either the sponsored label or the privacy icon is present.
    val showHeader: Boolean = showSponsoredLabel || privacyOnClick != null

    // IntrinsicSize.Max makes the column as wide as its widest child's preferred width. That
    // bounded width gives the header's weighted Spacer a definite span to fill.
    Column(
        modifier =
            modifier
                .background(color = NativeBannerBackground)
                .clickable(containerOnClick)
                .width(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showHeader) {
            Row(
                modifier =
                    Modifier
                        .height(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The 1dp start and top padding nudges the label slightly off the column's
                // top-left corner.
                if (showSponsoredLabel) {
                    SponsorLabel(
                        modifier =
                            Modifier
                                .padding(
                                    start = 1.dp,
                                    top = 1.dp,
                                ),
                    )
                }
                // The Spacer takes all leftover row width, so Privacy sits at the right edge even
                // when no sponsor label is shown.
                if (privacyOnClick != null) {
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    Privacy(
                        onClick = privacyOnClick,
                    )
                }
            }
        }

        // Content is always drawn, with or without a header. Passing showHeader lets templates
        // adjust for the header row.
        content(showHeader)
    }
}

private val NativeBannerBackground: Color = Color.White

@Preview(showBackground = true)
@Composable
private fun NativeContainerPreview() {
    MaterialTheme {
        // The preview passes empty content, so only the header with both parts is visible.
        NativeContainer(
            showSponsoredLabel = true,
            privacyOnClick = {},
            containerOnClick = {},
        ) {
        }
    }
}
