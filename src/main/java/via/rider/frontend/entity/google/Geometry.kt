package via.rider.frontend.entity.google

/**
 * The geometry part of a Google geocoding result.
 */
class Geometry {

    /** How precise a geocoded location is, in Google's own values. */
    enum class GoogleLocationType {
        ROOFTOP,
        RANGE_INTERPOLATED,
        GEOMETRIC_CENTER,
        APPROXIMATE
    }
}
