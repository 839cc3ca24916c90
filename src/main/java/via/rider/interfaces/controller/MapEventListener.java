/*
 * Receives map drag events with the gesture's x and y velocities.
 */
package via.rider.interfaces.controller;

public interface MapEventListener {
    void onMapDragged(float xVelocity, float yVelocity);
}
