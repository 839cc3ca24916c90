/*
 * Empty Event subclass typed with PrescheduledTimeslotInfoBaseResponse; it declares no members of
 * its own.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.response.PrescheduledTimeslotInfoBaseResponse
import via.statemachine.Event

class PrescheduleTimeslotsResponseEvent : Event<PrescheduledTimeslotInfoBaseResponse>()
