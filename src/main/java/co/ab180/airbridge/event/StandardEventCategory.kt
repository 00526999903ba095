package co.ab180.airbridge.event

/** Categories with a meaning the SDK knows, and the category string each is stored under. */
enum class StandardEventCategory(val value: String) {
    SIGN_UP("sign_up"),
    SIGN_IN("sign_in"),
    SIGN_OUT("sign_out"),
    PURCHASE("purchase"),
}
