package via.rider.frontend.entity.purchase

import java.io.Serializable
import via.rider.frontend.entity.payment.PaymentMethodType

/**
 * The purchase a web payment transaction is started for.
 */
data class PurchaseDetails(
    val purchaseId: String?,
    val paymentAction: PaymentAction,
    val paymentMethodType: PaymentMethodType
) : Serializable
