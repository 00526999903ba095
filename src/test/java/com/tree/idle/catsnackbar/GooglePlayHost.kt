package com.tree.idle.catsnackbar

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Parcel
import org.robolectric.Shadows.shadowOf

/** Google Play on the test device: Play services and the Play Store, with Play services' advertising id service. */
object GooglePlayHost {
    const val GMS = "com.google.android.gms"
    const val VENDING = "com.android.vending"

    /** Installs both packages, signed with Google's certificate that the client library holds, and the ad id service. */
    fun install(app: Application, adId: String, limitAdTracking: Boolean = false) {
        val certificates = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
        val googleCertificate = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzf").apply { isAccessible = true }
            .invoke(certificates[0]) as ByteArray
        for (name in listOf(GMS, VENDING)) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = 90_000_000
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature(googleCertificate))
            })
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS),
            ComponentName(GMS, "AdvertisingIdService"), AdIdService(adId, limitAdTracking)
        )
    }

    /** Play services' advertising id service: 1 answers the id, 2 whether ad tracking is limited, others false. */
    private class AdIdService(private val adId: String, private val limitAdTracking: Boolean) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            reply!!.writeNoException()
            if (code == 1) reply.writeString(adId) else reply.writeInt(if (code == 2 && limitAdTracking) 1 else 0)
            return true
        }
    }
}
