package via.rider.interfaces;

import android.view.MotionEvent;

/**
 * Gestures on the map and the camera changes they cause.
 */
public interface MapGestureListener {

    void onMapDragged(float xVelocity, float yVelocity);

    void onMapScrolled(float xVelocity, float yVelocity);

    void onInRideScrolled();

    void onDoubleTap();

    void onZoomChanged(double zoom);

    void onMapIdleChanged(boolean isIdle);

    void onMapReset();

    void onUserTouch(MotionEvent motionEvent);
}
