package via.rider.features.payments.activity

import via.rider.activities.BasePaymentMethodsActivity

/**
 * The payment method screens' base for the Kotlin side of the payment flow.
 */
abstract class BasePaymentMethodsActivityKT : BasePaymentMethodsActivity()
