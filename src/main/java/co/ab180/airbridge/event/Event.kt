package co.ab180.airbridge.event

/** A user event: its category, and the optional action, label, value, information and option. */
class Event @JvmOverloads constructor(
    val category: String,
    val action: String? = null,
    val label: String? = null,
    val value: Number? = null,
    val information: Map<String, Any>? = null,
    val option: Map<String, Any>? = null
) {
    @JvmOverloads
    constructor(
        standardCategory: StandardEventCategory,
        action: String? = null,
        label: String? = null,
        value: Number? = null,
        information: Map<String, Any>? = null,
        option: Map<String, Any>? = null
    ) : this(standardCategory.value, action, label, value, information, option)
}
