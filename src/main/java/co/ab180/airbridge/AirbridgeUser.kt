package co.ab180.airbridge

import co.ab180.airbridge.internal.data.repository.EventRepository

/** The current user; later events carry the id and email set here. */
interface AirbridgeUser {
    fun setId(id: String?)
    fun setEmail(email: String?)
}

internal class AirbridgeUserImpl(private val eventRepository: EventRepository) : AirbridgeUser {
    override fun setId(id: String?) {
        eventRepository.userId = id
    }

    override fun setEmail(email: String?) {
        eventRepository.userEmail = email
    }
}

/** The user of a disabled SDK: changes go nowhere. */
internal class AirbridgeUserNullImpl : AirbridgeUser {
    override fun setId(id: String?) {}
    override fun setEmail(email: String?) {}
}
