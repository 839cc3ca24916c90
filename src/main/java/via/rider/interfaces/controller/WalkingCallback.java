package via.rider.interfaces.controller;

/**
 * Told when a walking route is drawn on the map and when it is removed.
 */
public interface WalkingCallback {

    void onRouteReady();

    void onRouteCleared();
}
