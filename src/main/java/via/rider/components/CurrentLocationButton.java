package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import isleofman.rider.R;
import via.rider.model.CenteringButtonType;

/**
 * The map's centering button: on the rider's location, or on the car. It can also show that the
 * rider's location is outside the service area.
 */
public class CurrentLocationButton extends LocationMarkerView {

    private CenteringButtonType buttonType = CenteringButtonType.LOCATION;

    public CurrentLocationButton(Context context) {
        super(context);
    }

    public CurrentLocationButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentLocationButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CenteringButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(CenteringButtonType buttonType) {
        this.buttonType = buttonType;
        refresh();
    }

    /**
     * Shows the out-of-area icon until the next refresh.
     */
    public void showOutOfBounds() {
        setImageResource(R.drawable.ic_navigation);
    }

    @Override
    protected int getIconRes() {
        return buttonType == CenteringButtonType.CAR ? R.drawable.ic_van_journey : R.drawable.ic_plex_focus_center;
    }
}
