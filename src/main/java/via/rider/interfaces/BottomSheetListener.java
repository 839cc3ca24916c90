package via.rider.interfaces;

import android.view.View;

public interface BottomSheetListener {
    /**
     * @param newState one of the BottomSheetBehavior STATE_ values
     */
    void onBottomSheetStateChanged(View bottomSheet, int newState);
}
