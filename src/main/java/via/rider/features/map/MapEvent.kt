package via.rider.features.map

/**
 * Something that happened on the map.
 */
sealed interface MapEvent {

    data class MarkerClick(val model: MapEventHandler) : MapEvent

    /** The camera stopped after a move. */
    object CameraIdle : MapEvent
}
