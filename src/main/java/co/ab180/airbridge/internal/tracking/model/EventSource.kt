package co.ab180.airbridge.internal.tracking.model

/** Where an event came from: the app's call, the SDK itself, or a web page. */
internal enum class EventSource { UNDEFINED, SDK, WEB }
