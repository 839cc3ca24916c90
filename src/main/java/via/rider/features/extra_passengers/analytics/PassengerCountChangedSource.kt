package via.rider.features.extra_passengers.analytics

/**
 * Where the rider changed the passenger count; value is the reported name.
 */
enum class PassengerCountChangedSource(val value: String) {
    HOME("home"),
    SEARCH("search"),
    PROPOSAL("proposal"),
}
