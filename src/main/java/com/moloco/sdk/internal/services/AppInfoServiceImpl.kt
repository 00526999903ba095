/*
 * Looks up the host app's label, package name and version name, and caches the result after the
 * first successful lookup.
 */
package com.moloco.sdk.internal.services

import android.content.Context

internal class AppInfoServiceImpl(private val context: Context) : AppInfoService {
    private var appInfo: AppInfo? = null
    /**
     * A failed lookup is not cached, so the next call tries again; until one succeeds, callers get
     * an AppInfo of three empty strings.
     */
    override suspend operator fun invoke(): AppInfo = appInfo ?: run {
        val appParams = runCatching {
            val appName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
            val packageInfo = context.getPackageInfo()
            val bundleID = packageInfo.packageName
            val version = packageInfo.versionName
            AppInfo(appName, bundleID, version).also { appInfo = it }
        }.getOrNull()
        appParams ?: AppInfo("", "", "")
    }
}
