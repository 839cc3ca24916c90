/*
 * Builds the analytics event for the passenger types step. It records which button left the step,
 * the screen data, the rider id, the event type and the chosen types.
 */
package via.rider.analytics.logs.trip

import via.rider.analytics.AnalyticsEvent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.sdk.consentmanager.ConsentType

/**
 * The passenger types chosen for a booking, shown or confirmed. nextPage is null for an
 * impression.
 */
class PassengerTypeNumberEvent(
    nextPage: PassengerTypeNumberEventAction?,
    nextPageData: AccessFromScreenEnum,
    riderId: Long,
    eventType: EventType,
    passengerType: String
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // The enum constant's name is the reported value, so renaming next or back changes the
        // data sent.
        addParameter("next_page", nextPage?.name ?: "null")
        addParameter("next_page_data", nextPageData.value)
        addParameter("rider_id", riderId.toString())
        // eventType is sent by its enum name, while nextPageData is sent by its value field.
        addParameter("event_type", eventType.name)
        addParameter("passenger_type", passengerType)
    }

    override fun getName(): String = "passenger_type_number"
}
