package via.rider.repository;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import isleofman.rider.R;

import via.rider.ViaRiderApplication;
import via.rider.configurations.CustomIcon;

/**
 * The map style and icons of the season's theme. Without a seasonal theme the map keeps its
 * bundled style and the icons are the app's own.
 */
public class SeasonalConfigRepository {

    private static SeasonalConfigRepository sInstance;

    public static synchronized SeasonalConfigRepository getInstance() {
        if (sInstance == null) {
            sInstance = new SeasonalConfigRepository();
        }
        return sInstance;
    }

    /**
     * The seasonal map style JSON; null while no seasonal theme is configured, which is always the
     * case here since neither the rider configuration nor the AB variables carry one.
     */
    @Nullable
    public String getMapStyle(Context context) {
        return null;
    }

    public Drawable getIcon(CustomIcon icon) {
        return ContextCompat.getDrawable(ViaRiderApplication.getInstance(), getDefaultIconResId(icon));
    }

    private static int getDefaultIconResId(CustomIcon icon) {
        switch (icon) {
            case VAN_MARKER:
            default:
                return R.drawable.ic_van_journey;
        }
    }
}
