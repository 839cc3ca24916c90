/*
 * Empty Event subclass typed with ProposalDeeplinkWrapper; it declares no members of its own.
 */
package via.rider.statemachine.events.proposal

import via.rider.model.ProposalDeeplinkWrapper
import via.statemachine.Event

class ProposalDeeplinkIsReadyEvent : Event<ProposalDeeplinkWrapper>()
