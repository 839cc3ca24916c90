package via.rider.frontend.entity.verification

/**
 * How the verification code reaches the rider.
 */
enum class VerificationType {
    SMS,
    CALL
}
