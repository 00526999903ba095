package co.ab180.airbridge.internal.tracking.model

/** Whom an event is about: the user's action, or the SDK's own record. */
internal enum class EventTarget { USER, SYSTEM }
