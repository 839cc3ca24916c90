/*
 * Draws a walking route as a dotted polyline on a Google map and reports show and clear
 * transitions to two optional listeners. Callers register the listeners through start, then call
 * showDirections. The route passed there, or earlier through setRoute, is kept, so a later call
 * with null redraws the last route. The single polyline is created once and updated in place until
 * a clear removes it. The state starts at NOT_SHOWN, becomes SHOWN on each draw, and becomes
 * CLEARED only when a shown route is cleared.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import isleofman.rider.R;

import via.rider.interfaces.controller.WalkingCallback;
import via.rider.model.RideRoute;

/**
 * Draws the rider's walking route (to the pickup, from the drop-off) as a dotted line, and tells
 * its callbacks when the route is shown or cleared.
 */
public class WalkingDirectionsController {

    private final Activity activity;
    private final GoogleMap googleMap;
    @Nullable
    private RideRoute route;
    @Nullable
    private Polyline polyline;
    @Nullable
    private WalkingRouteState.WalkingRouteCallbacks routeCallbacks;
    @Nullable
    private WalkingCallback walkingCallback;
    /**
     * Stays NOT_SHOWN until the first draw; clear() checks it so that a clearing is reported only
     * after something was shown.
     */
    private WalkingRouteState state = WalkingRouteState.NOT_SHOWN;

    public WalkingDirectionsController(Activity activity, GoogleMap googleMap) {
        this.activity = activity;
        this.googleMap = googleMap;
    }

    /**
     * Either listener may be null; events fired before start, or while a listener is null, are
     * dropped.
     */
    public void start(@Nullable WalkingRouteState.WalkingRouteCallbacks routeCallbacks, @Nullable WalkingCallback walkingCallback) {
        this.routeCallbacks = routeCallbacks;
        this.walkingCallback = walkingCallback;
    }

    public void setRoute(@Nullable RideRoute route) {
        this.route = route;
    }

    /**
     * Shows the route when walking directions are enabled and it has points; otherwise clears it.
     */
    public void showDirections(@Nullable RideRoute route, boolean walkingRouteEnabled) {
        if (route != null) {
            this.route = route;
        }
        // A line needs at least two points, so a route with zero or one point, a false flag or no
        // stored route all fall through to clear().
        if (walkingRouteEnabled && this.route != null && this.route.getPoints().size() > 1) {
            draw(this.route);
            setState(WalkingRouteState.SHOWN);
            if (walkingCallback != null) {
                walkingCallback.onRouteReady();
            }
        } else {
            clear();
        }
    }

    private void draw(@NonNull RideRoute route) {
        // Reusing the existing polyline keeps a single line on the map instead of adding a new one
        // on every call.
        if (polyline != null) {
            polyline.setPoints(route.getPoints());
            return;
        }
        polyline = googleMap.addPolyline(new PolylineOptions()
                .addAll(route.getPoints())
                .width(activity.getResources().getDimension(R.dimen.polyline_width))
                .color(ContextCompat.getColor(activity, R.color.color_grey60))
                .pattern(RideVisualizationController.walkingPolylinePattern())
                .zIndex(1f));
    }

    private void clear() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        // Clearing from NOT_SHOWN or CLEARED fires nothing, so several clears in a row notify only
        // once.
        if (state == WalkingRouteState.SHOWN) {
            setState(WalkingRouteState.CLEARED);
            if (walkingCallback != null) {
                walkingCallback.onRouteCleared();
            }
        }
    }

    /**
     * Notifies on every call even when the state is unchanged, so each redraw reports SHOWN again.
     */
    private void setState(WalkingRouteState state) {
        this.state = state;
        if (routeCallbacks != null) {
            routeCallbacks.onWalkingRouteStateChanged(state);
        }
    }

    /**
     * Whether the walking route is on the map.
     */
    public enum WalkingRouteState {
        NOT_SHOWN,
        SHOWN,
        CLEARED;

        public interface WalkingRouteCallbacks {
            void onWalkingRouteStateChanged(WalkingRouteState state);
        }
    }
}
