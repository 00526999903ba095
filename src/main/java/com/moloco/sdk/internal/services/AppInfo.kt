package com.moloco.sdk.internal.services

/**
 * The app's name, package name and version name (null when the package has none); all empty
 * when the lookup failed.
 */
internal data class AppInfo(
    val name: String,
    val packageName: String,
    val version: String?,
)
