package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Payment method kinds, numbered as the server numbers them ("payment_method_type"). serverName is
 * the name analytics and the payment web flows use.
 */
enum class PaymentMethodType(
    @get:JsonValue val value: Int,
    val serverName: String,
    val isNoncePaymentRequired: Boolean = false
) {
    CREDIT_CARD(0, "credit_card"),
    GOOGLE_PAY(1, "google_pay"),
    APPLE_PAY(2, "apple_pay"),
    PAYPAL(3, "paypal"),
    VENMO(4, "venmo"),
    CASH(5, "cash"),
    VOUCHER(6, "voucher"),
    WALLET(7, "wallet"),
    SEPA(8, "sepa"),
    GENERIC_PAYMENT_METHOD(9, "generic_payment_method"),
    OPAL_PAY(10, "opal_pay"),
    NRCC(11, "nrcc", true),
    VAULTED_CREDIT_CARD(12, "vaulted_credit_card");

    companion object {
        @JvmStatic
        @JsonCreator
        fun forValue(value: Int): PaymentMethodType? = entries.firstOrNull { it.value == value }

        /** Takes the number as text or the server name, as the payment web pages pass either. */
        @JvmStatic
        fun forValue(value: String?): PaymentMethodType? =
            value?.toIntOrNull()?.let { forValue(it) } ?: entries.firstOrNull { it.serverName.equals(value, ignoreCase = true) }
    }
}
