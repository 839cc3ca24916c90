/*
 * Empty Event subclass typed with APIError; it declares no members of its own.
 */
package via.rider.statemachine.events.proposal.error

import via.rider.infra.frontend.error.APIError
import via.statemachine.Event

class GetProposalEmailVerificationErrorEvent : Event<APIError>()
