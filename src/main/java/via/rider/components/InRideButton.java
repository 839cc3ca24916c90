/*
 * Shows one of two icons depending on the stored InRideButtonType. setButtonType saves the type
 * and calls refresh in the superclass, which asks getIconRes for the drawable and sets it on the
 * image.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import isleofman.rider.R;
import via.rider.model.InRideButtonType;

/**
 * The in-ride centering button: on the car and the drop-off, or on the car alone.
 */
public class InRideButton extends LocationMarkerView {

    /**
     * The constructors do not call refresh, so this default type produces no icon until
     * setButtonType or refresh runs.
     */
    private InRideButtonType buttonType = InRideButtonType.CAR_DROPOFF;

    public InRideButton(Context context) {
        super(context);
    }

    public InRideButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InRideButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InRideButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(InRideButtonType buttonType) {
        this.buttonType = buttonType;
        // Shows the icon for the new type right away.
        refresh();
    }

    @Override
    protected int getIconRes() {
        // CAR_DROPOFF gets the route icon; every other type gets the van icon.
        return buttonType == InRideButtonType.CAR_DROPOFF ? R.drawable.ic_plex_route : R.drawable.ic_van_journey;
    }
}
