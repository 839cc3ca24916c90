package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * The payment provider behind a method, by the name the server gives it ("payment_provider").
 */
enum class PaymentProviderType(@get:JsonValue val value: String) {
    BRAINTREE("Braintree"),
    ADYEN("adyen"),
    OPAL_CONNECT("OpalConnect"),
    GENERIC_WALLET("GenericWallet");

    override fun toString() = value

    companion object {
        /** Names are matched ignoring case; unknown names give null. */
        @JvmStatic
        @JsonCreator
        fun forValue(value: String?): PaymentProviderType? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
