/*
 * Manages the in-ride view from heartbeat updates. Each heartbeat recomputes whether the view may
 * be hidden and, unless the pending status is SEARCHING_FOR_DRIVER or NO_AVAILABLE_DRIVER, acts on
 * the current ride status. BOARDED shows the view, loads share configurations and posts ride
 * events; NO_SHOW, CANCELLED and PICKUP_MISSED hide it when the heartbeat came from a pending
 * status. Share configurations load asynchronously, and the callback sets the sharing options and
 * the visibility of the spread-the-love section. showView and hideView post FinalFlag true and
 * false around the view's visibility.
 */
package via.rider.controllers;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.activities.RiderActivity;
import via.rider.components.components.LazyViewStub;
import via.rider.components.map.InRideView;
import via.rider.eventbus.event.ActiveFlag;
import via.rider.eventbus.event.FinalFlag;
import via.rider.eventbus.event.RideBoardedEvent;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.sharing.ReferralSharingOption;
import via.rider.frontend.entity.support.TripSupport;
import via.rider.frontend.response.GetEnjoyTheRideScreenStringsResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.ShareConfigCallback;
import via.rider.interfaces.controller.HeartBeatListener;
import via.rider.interfaces.controller.ShareListener;
import via.rider.managers.HeartBeatManager;
import via.rider.managers.ShareConfigurationManager;

@SuppressWarnings("squid:S2160")
public class InRideController extends ViewController<InRideView> implements ShareListener, HeartBeatListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(InRideController.class);

    /**
     * Recomputed on each heartbeat: false while the current ride is BOARDED, true otherwise.
     * setInRideCanHide can override it until the next heartbeat.
     */
    private boolean canHide = true;
    /**
     * Holds fromPendingStatus only while onHeartBeat runs and is reset to false at its end.
     */
    private boolean hasPendingStatus;
    private HeartBeatResponse lastHeartBeat;
    protected RideSupplier rideSupplier;
    protected int screenWidth;

    /**
     * Measures the default display width in pixels once, as BookRideFlowController does.
     */
    public InRideController(@NonNull LazyViewStub<InRideView> view) {
        super(view);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * Lets the asynchronous share-config callback push options into the controller that started
     * the request.
     */
    static void applySharingOptions(InRideController controller, List<ReferralSharingOption> sharingOptions) {
        controller.setSharingOptions(sharingOptions);
    }

    /**
     * Reads the heartbeat manager's current response. showView only calls it through
     * ObjectUtils.resolveOrNull.
     */
    private static TripSupport getTripSupport() {
        return HeartBeatManager.getInstance()
                .getResponse().getTripSupport();
    }

    /**
     * Share configurations reload on every call. The view is shown and RideBoardedEvent posted
     * only when the view is not already visible, while ActiveFlag(false) is posted on every call
     * whose details carry ride info.
     */
    private void onRideBoarded(RideDetails rideDetails) {
        loadShareConfigurations();
        if (rideDetails != null && rideDetails.getRideInfo() != null) {
            if (!isViewVisible()) {
                showView();
                postEvent(new RideBoardedEvent());
            }
            postEvent(new ActiveFlag(false));
        }
    }

    private void setSharingOptions(List<ReferralSharingOption> sharingOptions) {
        getView().setSharingOptions(sharingOptions);
    }

    /**
     * Without credentials no request is made. The view's context is cast to RiderActivity, so the
     * view must live in one.
     */
    private void loadShareConfigurations() {
        if(!getCredentials().isPresent()) return;

        new ShareConfigurationManager().getShareConfigurations((RiderActivity) getView().getContext(), getCredentials().get(), false, new ShareConfigCallback() {
            @Override
            public void onSuccess(GetShareConfigurationsResponse shareConfigurationsResponse) {
                List<ReferralSharingOption> sharingOptions = shareConfigurationsResponse.getInRideSharingOptions();
                applySharingOptions(InRideController.this, sharingOptions);
                // A non-empty list shows the spread-the-love section if it isn't visible yet; an
                // empty list hides it.
                if (!ListUtils.isEmpty(sharingOptions)) {
                    logger.info("Sharing Manager is ready. Show spread the love view");
                    if (!getView().isSpreadLoveVisible()) {
                        getView().setSpreadLoveVisibility(View.VISIBLE);
                    }
                } else {
                    getView().setSpreadLoveVisibility(View.GONE);
                }
            }

            // A failed request hides the section, the same as an empty list.
            @Override
            public void onFailure(Throwable exception) {
                getView().setSpreadLoveVisibility(View.GONE);
                logger.info("Error getting share config. Move BMR to bottom");
            }
        });
    }

    /**
     * The trip-support value may be null and is handed to the view as is.
     */
    @Override
    public void showView() {
        super.showView();

        // FinalFlag(true) on show pairs with FinalFlag(false) in hideView.
        ViaRiderApplication.getInstance().getEventBus().post(new FinalFlag(true));

        TripSupport tripSupport = ObjectUtils.resolveOrNull(
                () -> getTripSupport());

        getView().setTripSupportButtonConfig(tripSupport);
    }

    /**
     * The padding is the current height of the view's top part.
     */
    public int getTopPadding() {
        logger.debug("IN_RIDE, topPadding = " + getView().getTopViewHeight());
        return getView().getTopViewHeight();
    }

    public void setInRideCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    @Override
    public void onFetchError(APIError apiError) {
    }

    /**
     * Example: pending status SEARCHING_FOR_DRIVER skips the status switch. With no pending status
     * and a BOARDED ride, it calls onRideBoarded, hides the in-ride support button and sets
     * canHide to false. A CANCELLED ride hides the view only when fromPendingStatus is true.
     */
    @Override
    public void onHeartBeat(HeartBeatResponse heartBeatResponse, boolean fromPendingStatus) {
        lastHeartBeat = heartBeatResponse;
        hasPendingStatus = fromPendingStatus;
        // heartBeatResponse is dereferenced here and must not be null.
        RideDetails currentRideDetails = heartBeatResponse.getCurrentRideDetails();

        if (currentRideDetails != null && currentRideDetails.getRideStatus() == RideStatus.BOARDED) {
            canHide = false;
        } else {
            canHide = true;
        }

        rideSupplier = lastHeartBeat.getRideSupplier();
        getView().setTripSupportButtonConfig(lastHeartBeat.getTripSupport());
        // True only when the pending status is null or is neither SEARCHING_FOR_DRIVER nor
        // NO_AVAILABLE_DRIVER.
        if ((lastHeartBeat.getPendingRideStatus() == null
                || !lastHeartBeat.getPendingRideStatus().equals(RideStatus.SEARCHING_FOR_DRIVER))
                && (lastHeartBeat.getPendingRideStatus() == null
                || !lastHeartBeat.getPendingRideStatus().equals(RideStatus.NO_AVAILABLE_DRIVER))) {
            if (lastHeartBeat != null && currentRideDetails != null && currentRideDetails.getRideStatus() != null) {
                switch (currentRideDetails.getRideStatus()) {
                    case BOARDED:
                        onRideBoarded(currentRideDetails);
                        getView().setInRideSupportButtonVisibility(View.GONE);
                        break;
                    case NO_SHOW:
                    case CANCELLED:
                    case PICKUP_MISSED:
                        if (hasPendingStatus) {
                            hideView();
                        }
                        break;
                }
            }
        }
        // Cleared so the pending flag never carries over to the next heartbeat.
        hasPendingStatus = false;
    }

    /**
     * Passes the box header and sub-header to the view.
     */
    @Override
    public void onEnjoyTheRideStrings(GetEnjoyTheRideScreenStringsResponse response) {
        getView().setSpreadTheLoveText(response.getSpreadTheLoveBoxHeader(), response.getSpreadTheLoveBoxSubHeader());
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public boolean getCanHide() {
        return canHide;
    }

    /**
     * The keyboard is hidden only when the view was visible. FinalFlag(false) is posted and the
     * view reset only after the superclass hide.
     */
    @Override
    public void hideView() {
        if (isViewVisible()) {
            KeyboardUtils.hideKeyboard(getView().getContext());
        }
        getView().setTripSupportButtonVisibility(View.GONE);
        super.hideView();

        ViaRiderApplication.getInstance().getEventBus().post(new FinalFlag(false));
        getView().reset();
    }
}
