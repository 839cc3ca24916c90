/*
 * Records a tap on adding a payment method, picks which persona the new method is for, and
 * launches the intent built by createIntent for a result with request code 4.
 */
@file:JvmName("AddPaymentMethodHelper")

package via.rider.activities

import com.forter.mobile.fortersdk.models.TrackType
import via.rider.frontend.entity.person.PersonaType
import via.rider.util.TrackingUtils

fun BasePaymentMethodsActivity.addPaymentMethod() {
    TrackingUtils.trackAction(TrackType.TAP, "ADD_PAYMENT_METHOD")

    val personaId: Long?
    var personaType: PersonaType?

    val selectedPersona = personaInfo
    // The selected persona is used only while a profiles flow is active. Otherwise
    // ChangePaymentMethodActivity passes SELF_BUSINESS with no id, and any other screen passes
    // null for both.
    if (profilesFlow != null && selectedPersona != null) {
        personaId = selectedPersona.personaId
        personaType = selectedPersona.personaType
    } else if (this is ChangePaymentMethodActivity) {
        personaId = null
        personaType = PersonaType.SELF_BUSINESS
    } else {
        personaId = null
        personaType = null
    }

    val intent = createIntent(
        this, accessFromScreen, personaId, accountResponse, commuterBenefitBins,
        personaType
    )
    this.launchForResult(intent, 4)
}
