/*
 * Empty Event subclass typed with CreditCardDetailsInit; it declares no members of its own.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.entity.payment.CreditCardDetailsInit
import via.statemachine.Event

class PreschedulePaymentNonceResponseEvent : Event<CreditCardDetailsInit>()
