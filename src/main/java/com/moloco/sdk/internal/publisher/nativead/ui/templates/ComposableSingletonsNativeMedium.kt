/*
 * Holds ready-made composable lambdas for previewing the NativeMedium template without live ad
 * data. The preview is fixed at 300 by 250 dp and uses a sample title, sponsor, image, 4-of-5
 * rating and call-to-action. sampleAd passes sampleContent as the template's column content.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint", "detekt")
internal object ComposableSingletonsNativeMedium {
    /**
     * Column-scoped slot content that sampleAd hands to NativeMedium; it shows a single short text
     * line.
     */
    val sampleContent: @Composable ColumnScope.() -> Unit = {
        Text("Ad.")
    }

    // Sample native medium ad with no-op click handlers.
    val sampleAd: @Composable () -> Unit = {
        NativeMedium(
            Modifier.size(300.dp, 250.dp),
            NativeTemplateBaseData(
                NativeTemplateBaseData.TextField("Tile Match Quest") {},
                NativeTemplateBaseData.TextField("Sample Studio") {},
                NativeTemplateBaseData.Image("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTJGMIttEjf8B1rP9xaWUviUNJBuGjpTCc-7GpRW5Ue&s") {},
                NativeTemplateBaseData.Rating(4f, 5) {},
                NativeTemplateBaseData.CTA("Download Now") {},
                {},
                {}
            ),
            sampleContent
        )
    }
}
