package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;

/**
 * The layout around the map fragment. Once the map is ready it is given the map and the height
 * of the marker bitmap, by which an info window stands above its marker's anchor.
 */
public class MapWrapperLayout extends MapTouchLayout {

    private GoogleMap map;
    private int bottomOffsetPixels;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }
}
