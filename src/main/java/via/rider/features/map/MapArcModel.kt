package via.rider.features.map

/**
 * A curved line drawn between two points on the map.
 */
interface MapArcModel : MapItemModel
