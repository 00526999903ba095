package co.ab180.airbridge

/** A store's install referrer: the referrer string, the referrer click time and the install begin time (seconds). */
data class ReferrerDetails(val referrerUrl: String?, val referrerClickTime: Long, val installBeginTime: Long)
