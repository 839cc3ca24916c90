package via.rider.features.map

/**
 * A line drawn on the map.
 */
interface MapPolylineModel : MapItemModel
