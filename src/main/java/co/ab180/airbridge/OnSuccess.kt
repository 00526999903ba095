package co.ab180.airbridge

/** Receives a result that is always there, on the caller's thread. */
fun interface OnSuccess<T> {
    fun invoke(result: T)
}
