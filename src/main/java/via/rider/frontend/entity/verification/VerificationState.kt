package via.rider.frontend.entity.verification

/**
 * Whether the rider's email address is verified.
 */
enum class VerificationState {
    VERIFIED,
    NOT_VERIFIED
}
