package via.rider.features.zoom_button.model

/**
 * What the map's zoom button shows: hidden, or a typed button that zooms to a set of points.
 */
abstract class ZoomButtonUIModel
