package via.rider.interfaces;

/**
 * Told when a location the map moved to is in view.
 */
public interface LatLngVisibleListener {
    void onLatLngVisible();
}
