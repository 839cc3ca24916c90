/*
 * Empty Event subclass typed with ProposalContainer; it declares no members of its own.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.entity.ride.ProposalContainer
import via.statemachine.Event

class ValidatePrescheduledRideResponseProcessedEvent : Event<ProposalContainer>()
