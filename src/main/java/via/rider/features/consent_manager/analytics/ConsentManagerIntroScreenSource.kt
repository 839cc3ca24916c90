package via.rider.features.consent_manager.analytics

/**
 * Where the consent introduction was shown, as analytics names it.
 */
enum class ConsentManagerIntroScreenSource {
    signup,
}
