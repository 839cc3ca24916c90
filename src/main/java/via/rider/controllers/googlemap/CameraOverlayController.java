/*
 * Covers the whole map with one translucent polygon while the overlay is on, using the held
 * polygon reference as the only record of whether it is shown. The first setVisible(true) adds the
 * polygon and later true calls do nothing; setVisible(false) removes it, and a later true builds a
 * new one.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import isleofman.rider.R;

import via.rider.interfaces.CameraChangeHandler;

/**
 * Dims the whole map under a translucent overlay while visible. The camera change handler is kept
 * for the overlay's owner; the van controller reports the resting camera to the screen.
 */
public class CameraOverlayController {

    /**
     * 0x40 is 64 out of 255, so the grey fill is about a quarter opaque.
     */
    private static final int OVERLAY_ALPHA = 0x40;

    private final Activity activity;
    private final GoogleMap googleMap;
    /**
     * Null exactly when no overlay is on the map; setVisible relies on this to ignore repeated
     * calls with the same value.
     */
    @Nullable
    private Polygon overlay;
    @Nullable
    private CameraChangeHandler cameraChangeHandler;

    public CameraOverlayController(Activity activity, GoogleMap googleMap) {
        this.activity = activity;
        this.googleMap = googleMap;
    }

    public void setCameraChangeHandler(@Nullable CameraChangeHandler cameraChangeHandler) {
        this.cameraChangeHandler = cameraChangeHandler;
    }

    public void setVisible(boolean visible) {
        if (visible && overlay == null) {
            // Takes the grey resource colour and replaces only its alpha, so the dimming strength
            // comes from OVERLAY_ALPHA and not from the resource.
            int color = ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, R.color.color_grey100), OVERLAY_ALPHA);
            // Latitudes ±85 reach about the edge of the map's Mercator projection. The vertices at
            // longitude 0 split each long edge into two spans of under 180 degrees, so no edge
            // takes the short way round the back of the globe. 179.99 keeps the east edge off the
            // -180 meridian, which is the same line. zIndex 10 draws the overlay above shapes with
            // a lower z-index.
            overlay = googleMap.addPolygon(new PolygonOptions()
                    .add(new LatLng(85, -180), new LatLng(85, 0), new LatLng(85, 179.99),
                            new LatLng(-85, 179.99), new LatLng(-85, 0), new LatLng(-85, -180))
                    .strokeWidth(0f)
                    .fillColor(color)
                    .zIndex(10f));
        } else if (!visible && overlay != null) {
            // The reference is cleared after removal so the next setVisible(true) adds a fresh
            // polygon instead of skipping.
            overlay.remove();
            overlay = null;
        }
    }
}
