package via.rider.model.payments

/**
 * Thrown when a payment fails for a technical reason rather than a rejected payment method.
 */
class TechnicalIssueException(message: String?, cause: Throwable? = null) : Exception(message, cause)
