package via.rider.features.consent_manager.analytics

/**
 * Where the rider opened the consent settings from, as analytics names it.
 */
enum class ConsentManagerEditScreenSource {
    menu,
    signup,
    map,
}
