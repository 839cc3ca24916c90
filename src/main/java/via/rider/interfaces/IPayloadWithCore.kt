package via.rider.interfaces

import via.rider.statemachine.payload.CorePayload

/**
 * A state payload that carries the core payload shared by the booking states.
 */
interface IPayloadWithCore {
    val corePayload: CorePayload
}
