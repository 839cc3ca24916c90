package via.rider.repository;

import android.content.Context;

/**
 * What the map was last zoomed to show.
 */
public class ZoomTrackingRepository extends BaseEncryptedRepository {

    private static final String ZOOM_TRACKING_PREFS = "via.rider.repository.ZOOM_TRACKING_PREFS";
    private static final String ZOOM_MODE           = "via.rider.repository.ZOOM_MODE";

    public ZoomTrackingRepository(Context context) {
        super(context, ZOOM_TRACKING_PREFS);
    }

    /**
     * The name of the centering mode the map is zoomed to.
     */
    public void setZoomMode(String zoomMode) {
        setString(ZOOM_MODE, zoomMode);
    }
}
