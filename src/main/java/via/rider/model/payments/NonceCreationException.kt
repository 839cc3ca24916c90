package via.rider.model.payments

/**
 * Thrown when no payment nonce could be created. A cancel request code is set when the rider
 * cancelled the payment flow.
 */
class NonceCreationException(
    cause: Throwable?,
    val cancelRequestCode: Int?
) : Exception(cause)
