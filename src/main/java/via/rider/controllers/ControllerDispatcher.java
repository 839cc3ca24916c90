/*
 * Fans controller callbacks out to every registered controller. For each listener callback it
 * implements, it walks the controllers map and forwards the call to each controller that
 * implements the matching interface; controllers that don't are skipped. Controllers are keyed by
 * simple class name, so only one instance per class name is kept. Iteration follows HashMap order,
 * so the order in which controllers receive a call is not fixed. It also offers bulk operations:
 * hiding views, passing on the foreground state, and registering or unregistering every controller
 * on the event bus.
 */
package via.rider.controllers;

import java.util.HashMap;
import java.util.Map;

import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.frontend.response.GetEnjoyTheRideScreenStringsResponse;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.controller.CancelRideListener;
import via.rider.interfaces.controller.HeartBeatListener;
import via.rider.interfaces.controller.RideDetailsListener;
import via.rider.interfaces.controller.RideErrorListener;
import via.rider.interfaces.controller.ShareListener;

public class ControllerDispatcher implements CancelRideListener, ShareListener, HeartBeatListener, RideDetailsListener, RideErrorListener {
    private static final ViaLogger logger = ViaLogger.getLogger(ControllerDispatcher.class);

    /**
     * Key is getSimpleName(). Registering a second controller with the same simple name replaces
     * the first, even when the two classes sit in different packages.
     */
    protected Map<String, BaseController> controllers = new HashMap<>();

    @Override
    public void onCancelRideResponse(CancelRideResponse response) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof CancelRideListener) {
                ((CancelRideListener) listener).onCancelRideResponse(response);
            }
        }
    }

    /**
     * Goes to RideDetailsListener implementations; BookRideFlowController, for example, makes its
     * cancel-accepted button clickable again.
     */
    @Override
    public void onCancelRideError(APIError apiError) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof RideDetailsListener) {
                ((RideDetailsListener) listener).onCancelRideError(apiError);
            }
        }
    }

    @Override
    public void onRideError(APIError apiError) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof RideErrorListener) {
                ((RideErrorListener) listener).onRideError(apiError);
            }
        }
    }

    public void registerController(BaseController controller) {
        logger.debug("Adding new controller: " + controller.getClass().getName());
        controllers.put(controller.getClass().getSimpleName(), controller);
    }

    /**
     * Hides each RideViewController whose getCanHide is true. InRideController, for example,
     * reports false while the current ride is BOARDED, so its view stays shown.
     */
    public void hideAllViews() {
        logger.debug("RideViews: hide all views");
        for (BaseController listener : controllers.values()) {
            if (listener instanceof RideViewController && !(listener instanceof RideViewsController)) {
                RideViewController<?> controller = (RideViewController<?>) listener;
                logger.debug("RideViews: an attempt to hide " + controller.getClass().getCanonicalName() + " canHide = " + controller.getCanHide());
                if (controller.getCanHide()) {
                    controller.hideView();
                }
            }
        }
    }

    @Override
    public void onFetchError(APIError apiError) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof ShareListener) {
                ((ShareListener) listener).onFetchError(apiError);
            }
        }
    }

    @Override
    public void onCancelRideFailure(APIError error) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof CancelRideListener) {
                ((CancelRideListener) listener).onCancelRideFailure(error);
            }
        }
    }

    /**
     * Reaches every RideViewController, whatever its canHide value.
     */
    public void setAppInForeground(boolean appInForeground) {
        logger.debug("setAppInForeground() = " + appInForeground);
        for (BaseController listener : controllers.values()) {
            if (listener instanceof RideViewController) {
                ((RideViewController<?>) listener).setAppInForeground(appInForeground);
            }
        }
    }

    /**
     * InRideController and NullRideController both implement HeartBeatListener. fromPendingStatus
     * is passed through unchanged.
     */
    @Override
    public void onHeartBeat(HeartBeatResponse heartBeatResponse, boolean fromPendingStatus) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof HeartBeatListener) {
                ((HeartBeatListener) listener).onHeartBeat(heartBeatResponse, fromPendingStatus);
            }
        }
    }

    @Override
    public void onEnjoyTheRideStrings(GetEnjoyTheRideScreenStringsResponse response) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof ShareListener) {
                ((ShareListener) listener).onEnjoyTheRideStrings(response);
            }
        }
    }

    @Override
    public void onCancellationDetailsResponse(GetCancellationDetailsResponse cancellationDetailsResponse) {
        for (BaseController listener : controllers.values()) {
            if (listener instanceof RideDetailsListener) {
                ((RideDetailsListener) listener).onCancellationDetailsResponse(cancellationDetailsResponse);
            }
        }
    }

    /**
     * Calls registerEventBus on every controller, but only those that override
     * shouldRegisterEventBus to return true are registered. An EventBusException is logged inside
     * BaseController, not thrown.
     */
    public void onRegisterEventBus() {
        for (BaseController listener : controllers.values()) {
            listener.registerEventBus();
        }
    }

    /**
     * Unregistration goes through the same shouldRegisterEventBus check, so controllers that never
     * registered are skipped.
     */
    public void onUnregisterEventBus() {
        for (BaseController listener : controllers.values()) {
            listener.unregisterEventBus();
        }
    }
}
