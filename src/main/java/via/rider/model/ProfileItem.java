package via.rider.model;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.person.PersonaInfo;

/**
 * A profile (persona) of the rider with its payment method, as listed on the profile screens.
 */
public class ProfileItem {

    private final PersonaInfo personaInfo;
    private final PaymentMethodDetails paymentMethodDetails;

    public ProfileItem(PersonaInfo personaInfo, PaymentMethodDetails paymentMethodDetails) {
        this.personaInfo = personaInfo;
        this.paymentMethodDetails = paymentMethodDetails;
    }

    public PersonaInfo getPersonaInfo() {
        return personaInfo;
    }

    public PaymentMethodDetails getPaymentMethodDetails() {
        return paymentMethodDetails;
    }
}
