/*
 * Holds the service area polygons and tests locations against them with PolyUtil. Drawing is
 * separate and is driven by the visible flag; each draw first removes the shapes drawn before, so
 * no copies pile up. shownArea records where the camera target last was, and it goes back to
 * UNKNOWN whenever the polygons change, are redrawn or cleared, or the map is reset. Switching
 * maps removes the shapes from the old map and redraws on the new one when visible.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;

import via.rider.features.service_area.model.ServiceAreaBounds;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.infra.logging.ViaLogger;

/**
 * Keeps the service area's polygons, answers whether a location is inside them and draws them on
 * the map while they are to be visible.
 */
public class ServicePolygonController {

    private static final ViaLogger logger = ViaLogger.getLogger(ServicePolygonController.class);

    /**
     * Where the camera was last found relative to the service area.
     */
    public enum ShownArea {
        UNKNOWN,
        IN_SERVICE_AREA,
        OUT_OF_SERVICE_AREA
    }

    private final Activity activity;
    private GoogleMap googleMap;
    /**
     * Null or empty means no area is known, and then every location counts as inside.
     */
    @Nullable
    private List<ServicePolygon> polygons;
    /**
     * Shapes currently on googleMap, kept so they can be removed before a redraw or a map switch.
     */
    private final List<Polygon> drawnPolygons = new ArrayList<>();
    /**
     * The requested visibility, remembered so polygon and map changes redraw only when the
     * polygons should be shown.
     */
    private boolean visible;
    private ShownArea shownArea = ShownArea.UNKNOWN;

    public ServicePolygonController(Activity activity, GoogleMap googleMap) {
        this.activity = activity;
        this.googleMap = googleMap;
    }

    public void setGoogleMap(@NonNull GoogleMap googleMap) {
        removeDrawnPolygons();
        this.googleMap = googleMap;
        if (visible) {
            drawPolygons();
        }
    }

    public void setServicePolygon(@NonNull ServiceAreaBounds serviceArea) {
        polygons = serviceArea.getServicePolygons();
        shownArea = ShownArea.UNKNOWN;
        if (visible) {
            drawPolygons();
        }
    }

    @Nullable
    public List<ServicePolygon> getPolygons() {
        return polygons;
    }

    public boolean hasServicePolygon() {
        return polygons != null && !polygons.isEmpty();
    }

    public void clearServicePolygons() {
        removeDrawnPolygons();
        polygons = null;
        shownArea = ShownArea.UNKNOWN;
    }

    /**
     * Draws the known polygons again.
     */
    public void resetServicePolygon() {
        removeDrawnPolygons();
        shownArea = ShownArea.UNKNOWN;
        if (visible) {
            drawPolygons();
        }
    }

    public void showServicePolygon() {
        setServicePolygonVisible(true);
    }

    public void hideServicePolygon() {
        setServicePolygonVisible(false);
    }

    public void setServicePolygonVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            drawPolygons();
        } else {
            removeDrawnPolygons();
        }
    }

    public boolean isServicePolygonVisible() {
        // Stays false while requested visible if no polygon had the three points needed to be
        // drawn.
        return visible && !drawnPolygons.isEmpty();
    }

    public void setShownArea(ShownArea shownArea) {
        this.shownArea = shownArea;
    }

    /**
     * Without known polygons every location counts as inside.
     */
    public boolean isWithinServiceArea(LatLng location) {
        if (!hasServicePolygon()) {
            return true;
        }
        // Passing true lets manual whitelist polygons count as inside.
        return findPolygonAt(location, true) != null;
    }

    /**
     * The polygon holding the location; a manually selected (whitelist) polygon counts only when
     * it may be shown as a clickable area.
     */
    @Nullable
    public ServicePolygon findPolygonAt(LatLng location, boolean canShowClickableArea) {
        if (polygons == null || location == null) {
            return null;
        }
        for (ServicePolygon polygon : polygons) {
            if (polygon.isManualWhitelistSelection() && !canShowClickableArea) {
                continue;
            }
            List<LatLng> points = polygon.getPoints();
            // Fewer than three points encloses no area, so such a polygon never matches. The
            // geodesic flag treats the edges as great-circle segments. The first matching polygon
            // in list order wins.
            if (points != null && points.size() > 2 && PolyUtil.containsLocation(location, points, true)) {
                return polygon;
            }
        }
        return null;
    }

    public void onCameraMoved(CameraPosition cameraPosition) {
        // The camera target is tested like any location, so without known polygons it counts as
        // inside. shownArea changes, and a log line is written, only on a transition.
        ShownArea area = isWithinServiceArea(cameraPosition.target)
                ? ShownArea.IN_SERVICE_AREA : ShownArea.OUT_OF_SERVICE_AREA;
        if (area != shownArea) {
            logger.debug("onCameraMoved: shown area " + shownArea + " -> " + area);
            shownArea = area;
        }
    }

    private void drawPolygons() {
        removeDrawnPolygons();
        if (googleMap == null || polygons == null) {
            return;
        }
        int strokeColor = ContextCompat.getColor(activity, R.color.colorPrimary);
        // 0x20 is 32 out of 255, about an eighth opaque, over the primary colour.
        int fillColor = ColorUtils.setAlphaComponent(strokeColor, 0x20);
        for (ServicePolygon polygon : polygons) {
            List<LatLng> points = polygon.getPoints();
            if (points == null || points.size() < 3) {
                continue;
            }
            // Manual whitelist polygons get only an outline, with a transparent fill.
            drawnPolygons.add(googleMap.addPolygon(new PolygonOptions()
                    .addAll(points)
                    .strokeColor(strokeColor)
                    .strokeWidth(2f)
                    .fillColor(polygon.isManualWhitelistSelection() ? Color.TRANSPARENT : fillColor)));
        }
    }

    private void removeDrawnPolygons() {
        for (Polygon polygon : drawnPolygons) {
            polygon.remove();
        }
        // Cleared after removal so a later removal or redraw does not touch shapes that are
        // already gone.
        drawnPolygons.clear();
    }

    public void onMapDragged(float xVelocity, float yVelocity) {
    }

    public void onMapScrolled(float xVelocity, float yVelocity) {
    }

    public void onInRideScrolled() {
    }

    public void onDoubleTap() {
    }

    public void onMapIdleChanged(boolean isIdle) {
    }

    public void onMapReset() {
        // A reset forgets where the camera was; the next onCameraMoved sets shownArea again.
        shownArea = ShownArea.UNKNOWN;
    }

    public void onZoomChanged(double zoom) {
    }
}
