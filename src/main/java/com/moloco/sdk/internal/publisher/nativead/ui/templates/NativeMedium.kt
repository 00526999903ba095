/*
 * Lays out the medium native ad template in Compose. A NativeContainer holds the sponsored label
 * and the privacy and whole-ad click handlers. Inside it come a header row of icon, title,
 * optional sponsored text and optional rating, then the caller's own content, then a full-width
 * call-to-action button. Every text, image and click handler comes from one
 * NativeTemplateBaseData, and each clickable part uses its own asset's handler. The content lambda
 * runs between the header row and the button, and the shared horizontal padding lines the rows up.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.moloco.sdk.internal.publisher.nativead.ui.IconImageMedium
import com.moloco.sdk.internal.publisher.nativead.ui.RatingMedium
import com.moloco.sdk.internal.publisher.nativead.ui.clickable

/**
 * The medium native template: icon, title, sponsored text and rating in a row, then the caller's
 * content, then the CTA, inside a [NativeContainer].
 */
@Composable
public fun NativeMedium(
    modifier: Modifier = Modifier,
    data: NativeTemplateBaseData,
    content: @Composable ColumnScope.() -> Unit,
) {
    // showSponsoredLabel is fixed to true, so this template always asks the container for its
    // label. The privacy and main-link handlers are passed on as given, null included.
    NativeContainer(
        modifier = modifier,
        showSponsoredLabel = true,
        privacyOnClick = data.privacyOnClick,
        containerOnClick = data.mainLinkOnClick,
    ) { hasHeader ->
        // Below the header row the assets start closer to the top.
        Row(
            modifier = Modifier.padding(
                start = NativeMediumContentHorizontalPadding,
                end = NativeMediumContentHorizontalPadding,
                top = if (hasHeader) 4.dp else 12.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has its own click handler, separate from the container's main-link click.
            IconImageMedium(imageUri = data.icon.uri, onClick = data.icon.onClick)
            Spacer(modifier = Modifier.width(8.dp))
            // Title, sponsored text and rating stack beside the icon. Each text is held to one
            // line with an ellipsis, so a long value cannot make the row taller.
            Column {
                Text(
                    text = data.title.text,
                    modifier = Modifier.clickable(data.title.onClick),
                    style = TextStyle(color = TitleColor, fontSize = 14.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Sponsored text is optional: when it is null no line is drawn, and the rating
                // moves up under the title.
                data.sponsored?.let {
                    Text(
                        text = it.text,
                        modifier = Modifier.clickable(it.onClick),
                        style = TextStyle(color = SecondaryTextColor, fontSize = 12.sp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                data.rating?.let {
                    // toInt truncates toward zero, so a rating of 4.7 stars shows as 4; outOf
                    // passes through unchanged.
                    RatingMedium(stars = it.stars.toInt(), outOf = it.outOf, onClick = it.onClick)
                }
            }
        }
        // content is a ColumnScope lambda, so whatever it emits sits between the header row and
        // the CTA, in the container's column.
        content()
        // Modifier order shapes the button. The first padding is a margin outside the fill, and
        // fillMaxWidth stretches the button across what is left. clickable covers only the filled
        // area. The last padding adds 8.dp above and below the text inside the fill.
        Text(
            text = data.cta.text,
            modifier = Modifier
                .padding(horizontal = NativeMediumContentHorizontalPadding, vertical = 8.dp)
                .fillMaxWidth()
                .background(color = CTABackground, shape = RoundedCornerShape(4.dp))
                .clickable(data.cta.onClick)
                .padding(vertical = 8.dp),
            style = TextStyle(color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center),
        )
    }
}

/**
 * Start and end padding shared by the template's rows and the content placed between them.
 */
internal val NativeMediumContentHorizontalPadding = 12.dp

private val TitleColor = Color(0xFF202124)
private val SecondaryTextColor = Color(0xFF5F6368)
private val CTABackground = Color(0xFF1A73E8)
