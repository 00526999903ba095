/*
 * Declares the SDK's entry points: init with a config, then switches for tracking, in-app purchase
 * tracking and the SDK itself.
 */
package co.ab180.airbridge

import android.app.Application

interface AirbridgeInterface {
    fun init(application: Application, config: AirbridgeConfig)
    fun startInAppPurchaseTracking()
    fun startTracking()
    fun disableSDK()
    fun enableSDK()
    fun stopInAppPurchaseTracking()
    fun stopTracking()
}
