package via.rider.features.trip_details.ui

/**
 * The order in which the screen reader visits the trip details header: title, close button, then
 * the departure and arrival blocks.
 */
object TripDetailsTraversalIndex {

    fun header(): Float = 0f

    fun closeButton(): Float = 1f

    fun subHeaderBlock(): Float = 2f
}
