package via.rider.model.payments

/**
 * Values of the SEPA form: prefilled before it opens, and those the rider submitted.
 */
data class SepaInitialValues(
    val iban: String?,
    val name: String?,
    val email: String?
)
