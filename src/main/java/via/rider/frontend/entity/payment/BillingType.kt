package via.rider.frontend.entity.payment

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Whether the rider must, may or need not add a payment method; the server sends it as a number.
 */
enum class BillingType(@get:JsonValue val value: Int) {
    NONE(0),
    MANDATORY(1),
    OPTIONAL(2);

    companion object {
        @JvmStatic
        @JsonCreator
        fun forValue(value: Int): BillingType? = entries.firstOrNull { it.value == value }
    }
}
