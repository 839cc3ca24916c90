/*
 * Caps the toolbar title's width at 180dp, converted to pixels. This happens only when the
 * activity's R.id.toolbar view is a Toolbar with more than one child, so a toolbar holding just
 * its title is left unchanged. adjustToolbarTitle runs those checks before touching the title.
 */
package via.rider.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import isleofman.rider.R;

import via.rider.activities.RiderActivity;
import via.rider.components.CustomTextView;
import via.rider.infra.utils.CalculationUtils;

public class ToolbarTitleHelper {

    private static boolean hasMultipleToolbarChildren(@Nullable RiderActivity activity) {
        // A null or finishing activity gives false. This also keeps limitToolbarTitleWidth, which
        // dereferences the activity without a check, from running with null.
        if(activity == null || activity.isFinishing()) {
            return false;
        }
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return false;
        }
        if (!(toolbar instanceof Toolbar)) {
            return false;
        }
        if (((Toolbar) toolbar).getChildCount() > 1) {
            return true;
        }
        return false;
    }

    private static void limitToolbarTitleWidth(@Nullable RiderActivity activity) {
        // The cast requires any R.id.toolbar_title view to be a CustomTextView.
        TextView toolbarTitleView = (CustomTextView) activity.findViewById(R.id.toolbar_title);
        if (toolbarTitleView != null) {
            int maxWidthPx = (int) CalculationUtils.dpToPx(activity.getBaseContext(), 180.0F);
            toolbarTitleView.setMaxWidth(maxWidthPx);
        }
    }

    public static void adjustToolbarTitle(@Nullable RiderActivity activity) {
        if(!hasMultipleToolbarChildren(activity)) {
            return;
        }
        limitToolbarTitleWidth(activity);
    }
}
