/*
 * Snaps one coordinate to the nearest road by sending a snap-to-road request and reporting the
 * first snapped point to a listener. A missing listener throws at once. A missing point reports an
 * APIError to the listener and returns null without sending anything. Otherwise the request that
 * was sent is returned.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.google.SnappedPoint;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.google.SnapToRoadRequest;
import via.rider.frontend.response.GoogleSnapToRoadResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;

public final class SnapToRoadUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(SnapToRoadUtils.class);

    public static RiderBaseRequest snapToRoad(LatLng point, String apiKey, final SnapToRoadListener snapToRoadListener) {
        if (snapToRoadListener == null) {
            logger.error("ISnapToRoadListener must be declared");
            throw new IllegalStateException("ISnapToRoadListener must be declared");
        }
        if (point == null) {
            logger.error("Origin point must be declared");
            snapToRoadListener.onError(new APIError("Origin point must be declared"));
            return null;
        }
        final RiderBaseRequest<GoogleSnapToRoadResponse, Void> request = new SnapToRoadRequest(point, true, apiKey).createRequest(
                response -> {
                    logger.debug("GoogleSnapToRoadResponse: " + response);
                    // A null response, a null or empty list, and a null first element are all
                    // reported as the same error. When several points come back, only index 0 is
                    // used.
                    if (response == null || response.getSnappedPoints() == null || response.getSnappedPoints().isEmpty() || response.getSnappedPoints().get(0) == null) {
                        snapToRoadListener.onError(new APIError("response doesn't have all required fields"));
                    } else {
                        // The snapped point's location is converted to a LatLng before it reaches
                        // the listener.
                        snapToRoadListener.onSnapped(LatLngConverter.fromLocation(((SnappedPoint) response.getSnappedPoints().get(0)).getLocation()));
                    }
                },
                error -> {
                    logger.debug("GoogleSnapToRoadResponse: onErrorResponse: " + error);
                    snapToRoadListener.onError(error);
                });
        request.send();
        return request;
    }

    public interface SnapToRoadListener {
        void onSnapped(LatLng snappedLatLng);

        void onError(Exception error);
    }
}
