package com.moloco.sdk.internal.services

import android.content.Context
import android.content.pm.PackageInfo

/**
 * This app's own package info; throws NameNotFoundException when the package manager lacks it.
 */
@Suppress("DEPRECATION")
internal fun Context.getPackageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)
