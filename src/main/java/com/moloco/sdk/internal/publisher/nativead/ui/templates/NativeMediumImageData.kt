package com.moloco.sdk.internal.publisher.nativead.ui.templates

/**
 * NativeMediumImage data class that contains all required and optional asset data.
 */
public class NativeMediumImageData(
    /** An image asset (Required) */
    public val mainImage: NativeTemplateBaseData.Image,
    title: NativeTemplateBaseData.TextField,
    sponsored: NativeTemplateBaseData.TextField?,
    icon: NativeTemplateBaseData.Image,
    rating: NativeTemplateBaseData.Rating?,
    cta: NativeTemplateBaseData.CTA,
    privacyOnClick: (() -> Unit)?,
    mainLinkOnClick: (() -> Unit)?,
) : NativeTemplateBaseData(
    title = title,
    sponsored = sponsored,
    icon = icon,
    rating = rating,
    cta = cta,
    privacyOnClick = privacyOnClick,
    mainLinkOnClick = mainLinkOnClick,
)
