package via.rider.model.payments

/**
 * A SEPA direct debit method as entered in the SEPA form, with the optional billing address.
 */
data class PaymentMethod(
    val iban: String,
    val name: String,
    val email: String,
    val street: String? = null,
    val apartment: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val countryCode: String? = null
)
