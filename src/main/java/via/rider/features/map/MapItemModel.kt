package via.rider.features.map

/**
 * An element drawn on the map. Each model class has its own adapter that adds and updates the
 * map element for it.
 */
interface MapItemModel
