package via.rider.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import via.rider.components.CustomButton;

/**
 * The legacy button of the proposal screens, kept beside the design system's buttons.
 */
public class PlexLegacyCustomButton extends CustomButton {

    public PlexLegacyCustomButton(Context context) {
        super(context);
    }

    public PlexLegacyCustomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlexLegacyCustomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
