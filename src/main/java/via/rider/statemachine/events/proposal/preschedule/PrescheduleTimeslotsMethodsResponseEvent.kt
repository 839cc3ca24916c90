/*
 * Empty Event subclass typed with TimeslotMethodsResponse; it declares no members of its own.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.response.TimeslotMethodsResponse
import via.statemachine.Event

class PrescheduleTimeslotsMethodsResponseEvent : Event<TimeslotMethodsResponse>()
