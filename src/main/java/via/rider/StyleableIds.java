package via.rider;

import isleofman.rider.R;

/**
 * The attribute sets of the app's custom views, in the order their indices are read.
 */
public final class StyleableIds {

    /**
     * 0 = icon, 1 = top divider, 2 = bottom divider, 3 = text.
     */
    public static final int[] SupportCenterItemView = {
            R.attr.supportItemIcon,
            R.attr.supportItemTopDivider,
            R.attr.supportItemBottomDivider,
            R.attr.supportItemText
    };

    private StyleableIds() {
    }
}
