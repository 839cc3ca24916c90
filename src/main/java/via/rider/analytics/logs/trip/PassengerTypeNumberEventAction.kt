package via.rider.analytics.logs.trip

/**
 * The button that left the passenger types step; the name is the reported value.
 */
enum class PassengerTypeNumberEventAction {
    next,
    back
}
