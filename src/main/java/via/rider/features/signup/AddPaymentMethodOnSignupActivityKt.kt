package via.rider.features.signup

/**
 * The screen that starts: AddPaymentMethodOnSignupActivity holds all of its work.
 */
class AddPaymentMethodOnSignupActivityKt : AddPaymentMethodOnSignupActivity()
