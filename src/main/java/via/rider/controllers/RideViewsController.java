/*
 * Shows the top and bottom overlay layouts only while the user drags the map in the PU_DO phase,
 * and hides them when the camera stops or the phase moves away. The phase comes from BookingPhase
 * events, which BookRideFlowController.setCurrentButtonType posts. Registration on the bus is
 * enabled through shouldRegisterEventBus.
 */
package via.rider.controllers;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import via.rider.eventbus.event.BookingPhase;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.CameraMoveListener;
import via.rider.util.ViewUtils;

public class RideViewsController extends BaseController implements CameraMoveListener {
    private static final ViaLogger logger = ViaLogger.getLogger(RideViewsController.class);

    private RelativeLayout topView;
    private RelativeLayout bottomView;

    /**
     * Starts as NONE, so no drag shows the overlays until a PU_DO event arrives.
     */
    private BookingPhase bookingPhase = BookingPhase.NONE;

    public RideViewsController(@NonNull RelativeLayout topView, @NonNull RelativeLayout bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }

    /**
     * Hides both layouts whatever the phase is; a cancelled move does the same.
     */
    @Override
    public void onCameraMoveFinished() {
        logger.debug("RideViews: onCameraMoveFinished()");
        ViewUtils.hideView(topView);
        ViewUtils.hideView(bottomView);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookingPhaseChange(BookingPhase phase) {
        logger.debug("RideViews: Booking phase: " + phase);
        if (!phase.equals(BookingPhase.PU_DO)) {
            ViewUtils.hideView(topView);
            ViewUtils.hideView(bottomView);
        }
        bookingPhase = phase;
    }

    @Override
    public void onCameraMoveCanceled() {
        onCameraMoveFinished();
    }

    /**
     * Both conditions must hold: a gesture-driven move in PU_DO. Any other move changes nothing.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        logger.debug("RideViews: onCameraMoveStarted(). Reason = " + reason + " BookingPhase = " + bookingPhase);
        if (bookingPhase.equals(BookingPhase.PU_DO)
                && reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            ViewUtils.showView(topView);
            ViewUtils.showView(bottomView);
        }
    }
}
