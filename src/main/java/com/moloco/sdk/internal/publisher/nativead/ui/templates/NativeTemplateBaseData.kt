package com.moloco.sdk.internal.publisher.nativead.ui.templates

/**
 * The assets every native template shows; each asset carries its own click handler, null for none.
 */
public open class NativeTemplateBaseData(
    public val title: TextField,
    public val sponsored: TextField?,
    public val icon: Image,
    public val rating: Rating?,
    public val cta: CTA,
    public val privacyOnClick: (() -> Unit)?,
    public val mainLinkOnClick: (() -> Unit)?,
) {
    public class TextField(public val text: String, public val onClick: (() -> Unit)?)

    public class Image(public val uri: String, public val onClick: (() -> Unit)?)

    public class Rating(public val stars: Float, public val outOf: Int, public val onClick: (() -> Unit)?)

    public class CTA(public val text: String, public val onClick: (() -> Unit)?)
}
