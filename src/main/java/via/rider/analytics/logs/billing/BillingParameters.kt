package via.rider.analytics.logs.billing

import via.rider.frontend.entity.payment.PaymentMethodInfo

/**
 * Payment methods as billing logs send them: by server name, a list comma separated.
 */
internal object BillingParameters {

    fun paymentMethod(paymentMethod: PaymentMethodInfo?): String =
        paymentMethod?.paymentMethodType?.serverName ?: "null"

    fun paymentMethods(paymentMethods: List<PaymentMethodInfo>?): String =
        paymentMethods?.joinToString(",") { paymentMethod(it) } ?: "null"
}
