package via.rider.components.map

/**
 * The accessibility marker of a point of interest, by its earlier name.
 */
typealias PoiAccessibilityMarkerView = AccessibilityMarkerView
