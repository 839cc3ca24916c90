/*
 * Holds the current pickup and dropoff walking routes in LiveData and fetches them through
 * WalkingDirectionsRepository. Each leg allows one request in flight; a new request while one is
 * pending is dropped, not queued. Clearing a leg records the time, and a reply for a location
 * stamped before that time is discarded, so a late reply cannot bring back a cleared route. An
 * error clears the leg and logs the user out on authentication errors.
 */
package via.rider.managers;

import androidx.lifecycle.MutableLiveData;

import via.rider.activities.AuthErrorHandler;
import via.rider.activities.RiderActivity;
import via.rider.frontend.entity.location.TimestampedLocation;
import via.rider.frontend.error.AuthError;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.RideRoute;
import via.rider.repository.WalkingDirectionsRepository;

/**
 * Walking Directions Manager
 * Supports walking pickup and dropoff route retrieval and processing
 */
public class WalkingDirectionsManager {

    protected static final ViaLogger logger = ViaLogger.getLogger(WalkingDirectionsManager.class);
    private WalkingDirectionsRepository walkingDirectionsRepository;
    /**
     * Only stored and returned; the request methods here do not consult it.
     */
    private boolean walkingRouteEnabled;
    private MutableLiveData<RideRoute> pickupRoute;
    private MutableLiveData<RideRoute> dropoffRoute;

    /**
     * Set when a request starts and reset by that request's success or error callback.
     */
    private boolean pickupRequestPending;
    private boolean dropoffRequestPending;

    /**
     * Compared with the requested location's timestamp, so both must use the
     * System.currentTimeMillis clock. For example, a location stamped at 1000, a clear at 1500 and
     * a reply at 2000 means the reply is ignored.
     */
    private long lastPickupClearTime;
    private long lastDropoffClearTime;

    public WalkingDirectionsManager() {
        this.walkingDirectionsRepository = new WalkingDirectionsRepository();
        walkingRouteEnabled = false;
        pickupRoute = new MutableLiveData<>();
        dropoffRoute = new MutableLiveData<>();
    }

    private void onDropoffDirectionsReceived(TimestampedLocation location, RideRoute route) {
        dropoffRequestPending = false;
        // Ensure walking route wasn't cleared at the time from when it was requested
        if(location.getTimestamp() > lastDropoffClearTime) {
            dropoffRoute.setValue(route);
        }
    }

    /**
     * clearDropoffRoute also moves lastDropoffClearTime forward, so any reply for an
     * earlier-stamped location is discarded as well.
     */
    private void onDropoffDirectionsError(RiderActivity activity, APIError error) {
        clearDropoffRoute();
        dropoffRequestPending = false;
        if (error instanceof AuthError) {
            AuthErrorHandler.logoutUser(activity, (AuthError)error);
        }
    }

    private void onPickupDirectionsReceived(TimestampedLocation location, RideRoute route) {
        pickupRequestPending = false;
        // Ensure walking route wasn't cleared at the time from when it was requested
        if(location.getTimestamp() > lastPickupClearTime) {
            pickupRoute.setValue(route);
        }
    }

    private void onPickupDirectionsError(RiderActivity activity, APIError error) {
        clearPickupRoute();
        pickupRequestPending = false;
        if (error instanceof AuthError) {
            AuthErrorHandler.logoutUser(activity, (AuthError)error);
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so the clear methods and the repository
     * callbacks that reach them have to be invoked there.
     */
    public void clearDropoffRoute() {
        logger.debug("Dropoff Walking Route Clear Request");
        lastDropoffClearTime = System.currentTimeMillis();
        dropoffRoute.setValue(null);
    }

    public void clearPickupRoute() {
        logger.debug("Pickup Walking Route Clear Request");
        lastPickupClearTime = System.currentTimeMillis();
        pickupRoute.setValue(null);
    }

    public MutableLiveData<RideRoute> getDropoffRoute() {
        return dropoffRoute;
    }

    public MutableLiveData<RideRoute> getPickupRoute() {
        return pickupRoute;
    }

    public boolean isWalkingRouteEnabled() {
        return walkingRouteEnabled;
    }

    /**
     * A call made while a dropoff request is pending returns at once, even for a different
     * location, and that location is not fetched later.
     */
    public void requestDropoffRoute(RiderActivity activity, TimestampedLocation dropoff) {
        if(dropoffRequestPending) {
            return;
        }
        dropoffRequestPending = true;
        walkingDirectionsRepository.getWalkingDirections(activity,
                dropoff,
                rideRoute -> WalkingDirectionsManager.this.onDropoffDirectionsReceived(dropoff, rideRoute),
                error -> WalkingDirectionsManager.this.onDropoffDirectionsError(activity, error));
    }

    public void requestPickupRoute(RiderActivity activity, TimestampedLocation pickup) {
        if(pickupRequestPending) {
            return;
        }
        pickupRequestPending = true;
        walkingDirectionsRepository.getWalkingDirections(activity,
                pickup,
                rideRoute -> WalkingDirectionsManager.this.onPickupDirectionsReceived(pickup,rideRoute),
                error -> WalkingDirectionsManager.this.onPickupDirectionsError(activity,error));
    }

    public void setWalkingRouteEnabled(boolean booleanValue) {
        this.walkingRouteEnabled = booleanValue;
    }
}
