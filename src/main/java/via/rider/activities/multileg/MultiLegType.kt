package via.rider.activities.multileg

import androidx.annotation.DrawableRes
import isleofman.rider.R

/**
 * The kinds of legs of a multi-leg trip. type is the name the server sends; imageId the leg icon
 * and mapMarkerId its marker on the map (the divider has none).
 */
enum class MultiLegType(val type: String, @DrawableRes val imageId: Int, @DrawableRes val mapMarkerId: Int?) {
    VIA("via", R.drawable.ic_van_journey, R.drawable.ic_van_journey),
    WALKING("walking", R.drawable.ic_navigation, R.drawable.ic_navigation),
    BUS("bus", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    TRAIN("train", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    COMMUTER_TRAIN("commuter_train", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    HIGH_SPEED_TRAIN("high_speed_train", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    LONG_DISTANCE_TRAIN("long_distance_train", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    TRAM("tram", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    SUBWAY("subway", R.drawable.ic_plex_route, R.drawable.ic_plex_route),
    ELLIPSIZE("ellipsize", R.drawable.ic_ellipse_divider, null)
}
