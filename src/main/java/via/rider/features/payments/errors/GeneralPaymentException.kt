package via.rider.features.payments.errors

/**
 * A payment that could not be completed; nothing was charged.
 */
class GeneralPaymentException(message: String) : Exception(message)
