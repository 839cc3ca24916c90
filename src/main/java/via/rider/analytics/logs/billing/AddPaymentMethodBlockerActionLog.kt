package via.rider.analytics.logs.billing

/**
 * The rider's answer to the add payment method blocker and where it led.
 */
class AddPaymentMethodBlockerActionLog(
    screenName: String,
    blockerType: String,
    errorCode: String?,
    errorMessage: String?,
    action: String,
    nextStep: String
) : AddPaymentMethodBlockerLog(screenName, blockerType, errorCode, errorMessage) {

    init {
        addParameter("action", action)
        addParameter("next_step", nextStep)
    }

    override fun getName(): String = "add_payment_method_blocker_action"
}
