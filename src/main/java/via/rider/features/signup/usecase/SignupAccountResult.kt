package via.rider.features.signup.usecase

/**
 * What could be loaded right after sign-up. The map opens either way; what is missing is loaded
 * there again.
 */
data class SignupAccountResult(
    val isAccountLoaded: Boolean,
    val isCityLoaded: Boolean,
)
