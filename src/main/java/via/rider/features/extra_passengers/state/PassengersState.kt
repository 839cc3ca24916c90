package via.rider.features.extra_passengers.state

/**
 * How the rider picks extra passengers: not at all, by count, or by passenger type.
 */
sealed interface PassengersState

data object NoPassengersState : PassengersState

data object MultiPassengersState : PassengersState

data object PlusOneState : PassengersState
