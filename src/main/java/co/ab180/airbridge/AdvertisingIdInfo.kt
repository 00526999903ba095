package co.ab180.airbridge

/** An advertising id ("" when there is none) and whether the user limits ad tracking. */
data class AdvertisingIdInfo(val id: String, val isLimitAdTrackingEnabled: Boolean)
