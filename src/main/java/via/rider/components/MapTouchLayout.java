/*
 * Watches every touch that passes through the layout on its way to the map. Each event is first
 * given raw to the listener, then fed to a gesture detector and a scale detector, whose callbacks
 * report scroll, fling, double tap and pinch, and it is finally passed on to the children. The
 * listener is looked up again on every call, so events arriving while the hosting activity is not
 * a MapTouchListener are simply not reported. A touch-down reports that gestures started, but the
 * matching stop is reported only when a caller invokes onTouchEnded.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.util.ContextActivityResolver;

/**
 * Wraps the map and reports the rider's gestures on it to the hosting activity, when that
 * activity is a {@link MapTouchListener}. The touches still reach the map.
 */
public class MapTouchLayout extends FrameLayout {

    /**
     * Created in init by every constructor, before any touch can arrive.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Set on each touch-down and cleared by onTouchEnded, so the listener gets one false for each
     * true.
     */
    private boolean gestureInProgress;

    public MapTouchLayout(Context context) {
        super(context);
        init(context);
    }

    public MapTouchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapTouchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                MapTouchListener listener = getListener();
                if (listener != null) {
                    listener.onScroll(distanceX, distanceY);
                }
                // Returning false marks nothing as consumed; either way, dispatchTouchEvent
                // ignores the detectors' results.
                return false;
            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                MapTouchListener listener = getListener();
                if (listener != null) {
                    listener.onFling(velocityX, velocityY);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                MapTouchListener listener = getListener();
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return false;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                MapTouchListener listener = getListener();
                if (listener != null) {
                    // Passes the scale change since the previous onScale call rather than an
                    // absolute zoom level.
                    listener.onZoomChanged(detector.getScaleFactor());
                }
                // Returning true makes the detector measure each factor from the last handled
                // event: a pinch that doubles the span over two steps reports about 1.41 and then
                // about 1.41, not 1.41 and then 2.0.
                return true;
            }
        });
    }

    @Nullable
    protected MapTouchListener getListener() {
        // Walks from the view's context to the hosting FragmentActivity; null when there is none
        // or it does not implement the interface.
        Object activity = ContextActivityResolver.INSTANCE.findFragmentActivity(getContext());
        return activity instanceof MapTouchListener ? (MapTouchListener) activity : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MapTouchListener listener = getListener();
        if (listener != null) {
            // The listener sees the raw event before the detectors and the map do.
            listener.onMapTouch(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    gestureInProgress = true;
                    // Only the first finger going down starts a gesture; a second finger arrives
                    // as ACTION_POINTER_DOWN and lands in the default branch.
                    listener.onMapGesturesChanged(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling reports the end of the touch but leaves
                    // gestureInProgress set; only onTouchEnded clears it.
                    listener.onMapTouchEnded();
                    break;
                default:
                    break;
            }
        }
        // The detectors are fed even with no listener; their callbacks look the listener up again
        // themselves.
        gestureDetector.onTouchEvent(ev);
        scaleGestureDetector.onTouchEvent(ev);
        // Always passes the event on, so the map still receives every touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Ends the gesture that the last touch-down began and tells the listener the map is idle.
     */
    public void onTouchEnded() {
        // A second call, or a call with no touch-down since the last one, reports nothing.
        if (!gestureInProgress) {
            return;
        }
        gestureInProgress = false;
        MapTouchListener listener = getListener();
        if (listener != null) {
            listener.onMapGesturesChanged(false);
        }
    }

    /**
     * The rider's gestures on the map.
     */
    public interface MapTouchListener {
        /**
         * Gets every event that passes through the layout, of any action.
         */
        void onMapTouch(MotionEvent motionEvent);

        void onMapTouchEnded();

        /**
         * Called with true on each touch-down and with false from onTouchEnded.
         */
        void onMapGesturesChanged(boolean moving);

        /**
         * Receives the scroll distance in pixels since the previous scroll event.
         */
        void onScroll(float distanceX, float distanceY);

        /**
         * Receives the fling velocities in pixels per second, despite the parameter names.
         */
        void onFling(float distanceX, float distanceY);

        void onDoubleTap();

        /**
         * Receives the scale factor since the previous pinch step, not a zoom level.
         */
        void onZoomChanged(double newZoom);
    }
}
