package via.rider.controllers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.Arrays;

import dagger.hilt.EntryPoints;
import isleofman.rider.R;
import kotlin.Unit;
import via.rider.ViaRiderApplication;
import via.rider.ViaRiderModuleEntryPoint;
import via.rider.activities.RiderActivity;
import via.rider.activities.StreetViewActivity;
import via.rider.controllers.googlemap.RiderMapController;
import via.rider.eventbus.event.OpenStreetViewEvent;
import via.rider.features.cancellation.CancelReasonType;
import via.rider.features.cancellation.CancellationReason;
import via.rider.features.cancellation.ui.CancellationReasonSelectionDialog;
import via.rider.features.cancellation.ui.RideCancelDialog;
import via.rider.features.cancellation.ui.RideCancelledSnackBar;
import via.rider.features.dialog.DialogManager;
import via.rider.features.feedback.FeedbackDialogManager;
import via.rider.features.im_late.models.ImLateRideModel;
import via.rider.features.im_late.ui.ImLateDialog;
import via.rider.features.im_late.viewmodel.ImLateViewModel;
import via.rider.features.options.ui.MenuOption;
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel;
import via.rider.features.trip_details.TripDetailsEntryPoint;
import via.rider.features.trip_details.model.TripRouteDetails;
import via.rider.features.trip_details.model.TripRouteLegUIModel;
import via.rider.features.trip_details.model.TripRouteViaLegUIModel;
import via.rider.features.trip_details.ui.TripDetailsView;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.request.CancelRideRequest;
import via.rider.frontend.request.CancellationDetailsRequest;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.managers.HeartBeatManager;
import via.rider.util.LocationProvider;

/**
 * Follows the rider's booked ride on the map screen: a heartbeat every few seconds, the ride's
 * ETA, driver and vehicle in the trip view, and the rider's options (share, cancel, "I'm late",
 * the pickup's street view). The booking controls make way for the view, which goes once the
 * ride has ended, and a ride the rider was in asks for a rating.
 */
public class TripController {
    private static final ViaLogger logger = ViaLogger.getLogger(TripController.class);
    /**
     * The loop waits this long after each handled response and after each failed request.
     */
    private static final long HEART_BEAT_INTERVAL_MILLIS = 3000L;
    /**
     * Passed both to the check on whether to ask for a cancel reason and to the reason dialog.
     */
    private static final String SUB_SERVICE_KEY = "default";

    private final RiderActivity activity;
    private final ViewGroup container;
    private final DialogManager dialogManager;
    private final FeedbackDialogManager feedbackDialogManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so that removeCallbacks() finds the copies posted earlier; a new
     * lambda each time could not be removed.
     */
    private final Runnable heartBeat = this::sendHeartBeat;
    private TripDetailsView view;
    private RideDetails rideDetails;
    private RideSupplier rideSupplier;
    /**
     * Checked both before sending and on each response, so a reply arriving after stop() is
     * dropped.
     */
    private boolean following;
    /**
     * The view model comes from the activity's provider, so its observers are registered once per
     * controller; registering on each tap would show the same result several times.
     */
    private boolean observingLate;
    @Nullable
    private RiderMapController mapController;

    public TripController(RiderActivity activity, ViewGroup container, DialogManager dialogManager,
                          FeedbackDialogManager feedbackDialogManager) {
        this.activity = activity;
        this.container = container;
        this.dialogManager = dialogManager;
        this.feedbackDialogManager = feedbackDialogManager;
    }

    /**
     * Shows the ride of the heartbeat and follows it from there.
     */
    public void follow(HeartBeatResponse response, @Nullable RideSupplier supplier) {
        rideSupplier = supplier;
        following = true;
        // Handling this first response is what schedules the next heartbeat.
        onHeartBeat(response);
    }

    /**
     * The map draws the ride (pickup, drop-off, van) from each heartbeat.
     */
    public void setMapController(@Nullable RiderMapController mapController) {
        this.mapController = mapController;
    }

    public void stop() {
        following = false;
        // Only removes a pending heartbeat; a request already sent still answers, but
        // onHeartBeat() then returns at once.
        handler.removeCallbacks(heartBeat);
    }

    private void sendHeartBeat() {
        // following is checked inside the callback because stop() may run while the location is
        // pending. If getWhoAmI() is null, nothing is sent or rescheduled, so the loop halts until
        // follow() is called again.
        LocationProvider.getInstance().requestLocation(location -> {
            if (following && activity.getWhoAmI() != null) {
                // Success goes through onHeartBeat(), which reschedules; the error callback
                // retries after the same interval.
                HeartBeatManager.getInstance().sendHeartBeatWithDefaultTimeout(activity, activity.getWhoAmI(), true,
                        activity.getRiderId(), location, rideDetails != null ? rideDetails.getRideId() : null, true,
                        new RequestFailureInvestigation(TripController.class, "sendHeartBeat"),
                        this::onHeartBeat, error -> handler.postDelayed(heartBeat, HEART_BEAT_INTERVAL_MILLIS));
            }
        });
    }

    private void onHeartBeat(HeartBeatResponse response) {
        if (!following) {
            return;
        }
        HeartBeatManager.getInstance().onHeartBeatResponse(response);
        if (mapController != null) {
            mapController.onHeartBeat(response, false);
        }
        RideDetails details = response.getCurrentRideDetails();
        RideStatus status = details != null ? details.getRideStatus() : null;
        // Null details give a null status, so a heartbeat without a current ride also counts as
        // ended.
        if (status != RideStatus.ACCEPTED && status != RideStatus.BOARDED) {
            logger.debug("the ride has ended: " + status);
            // Captured before hide(), which clears rideDetails.
            RideDetails last = rideDetails;
            hide();
            // A ride the rider was in asks for a rating once it is over.
            if (details == null && last != null && last.getRideStatus() == RideStatus.BOARDED) {
                // Example: last status BOARDED and a heartbeat with no current ride gives a
                // rating; a heartbeat still carrying the ride with another status, or a last
                // status of ACCEPTED, hides the view with no rating.
                feedbackDialogManager.showFeedback(activity, last.getRateLabels(), rideSupplier, rideId -> Unit.INSTANCE);
            }
            return;
        }
        // A response without a supplier keeps the one from follow() or an earlier heartbeat.
        if (response.getRideSupplier() != null) {
            rideSupplier = response.getRideSupplier();
        }
        rideDetails = details;
        // BOARDED rides are mapped as on board, ACCEPTED ones as waiting for pickup.
        TripRouteViaLegUIModel leg = viaLeg(map(details, status));
        // The view and its options are built once, on the first active response; the booking
        // controls are hidden together with it and shown again by hide().
        if (view == null) {
            view = new TripDetailsView(activity);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOptions(Arrays.asList(new MenuOption.ShareRideOption(activity, this::shareRide),
                    new MenuOption.CancelRideOption(activity, this::cancelRide)));
            view.addOption(activity.getString(R.string.im_late_button), "imLate", this::reportLate);
            view.addOption(activity.getString(R.string.street_view_button), "streetView", this::openStreetView);
            activity.findViewById(R.id.bookingControls).setVisibility(View.GONE);
        }
        // With no via leg the view keeps its previous binding, or stays unbound on the first
        // response.
        if (leg != null) {
            view.bind(leg);
        }
        // Removing first keeps a single pending heartbeat, even when follow() is called while one
        // is already posted.
        handler.removeCallbacks(heartBeat);
        handler.postDelayed(heartBeat, HEART_BEAT_INTERVAL_MILLIS);
    }

    private TripRouteDetails map(RideDetails details, RideStatus status) {
        TripDetailsEntryPoint entryPoint = EntryPoints.get(ViaRiderApplication.getInstance(), TripDetailsEntryPoint.class);
        return status == RideStatus.BOARDED
                ? entryPoint.getTripDetailsMapper().mapBoardedRide(details)
                : entryPoint.getTripDetailsMapper().mapWaitForRide(details, rideSupplier,
                ViaRiderModuleEntryPoint.getDefault().getLocalFeatureToggleRepository());
    }

    @Nullable
    private static TripRouteViaLegUIModel viaLeg(TripRouteDetails details) {
        // Returns the first via leg in order, or null when the route has none.
        for (TripRouteLegUIModel leg : details.getLegs()) {
            if (leg instanceof TripRouteViaLegUIModel) {
                return (TripRouteViaLegUIModel) leg;
            }
        }
        return null;
    }

    private void hide() {
        stop();
        rideDetails = null;
        if (view != null) {
            container.removeView(view);
            view = null;
            // Booking controls are restored only when a view had been added.
            activity.findViewById(R.id.bookingControls).setVisibility(View.VISIBLE);
        }
    }

    private Unit shareRide() {
        new ViewModelProvider(activity).get(ShareMyRideViewModel.class).shareRide(activity);
        return Unit.INSTANCE;
    }

    /**
     * The rider picks a new pickup time; once confirmed, the ride is cancelled and a new one booked
     * for that time.
     */
    private void reportLate() {
        // Captured at tap time, so the rebook uses this ride and supplier even if heartbeats or
        // hide() change the fields before the rider confirms.
        RideDetails ride = rideDetails;
        RideSupplier supplier = rideSupplier;
        ImLateViewModel viewModel = new ViewModelProvider(activity).get(ImLateViewModel.class);
        // The current time is passed in whole seconds since the epoch.
        ImLateRideModel model = viewModel.load(ride, supplier, System.currentTimeMillis() / 1000);
        if (!observingLate) {
            observingLate = true;
            viewModel.getBooked().observe(activity, message -> {
                // A successful rebook ends following of the old ride before the confirmation
                // message shows.
                hide();
                activity.showAlertDialog(message, null);
            });
            viewModel.getError().observe(activity, error -> activity.showErrorDialog(error, null));
        }
        // Confirming starts the cancel and rebook; its result arrives through the observers
        // registered above.
        dialogManager.showDialog(activity, new ImLateDialog(activity, viewModel, model, () -> {
            viewModel.cancelAndRebook(activity, ride, supplier);
            return Unit.INSTANCE;
        }), AccessibilityUtils.isVoiceOverEnabled());
    }

    private void openStreetView() {
        RideInfo info = rideDetails != null ? rideDetails.getRideInfo() : null;
        // Without a pickup location there is nothing to show, so the tap does nothing.
        if (info == null || info.getOrigin() == null || info.getOrigin().getLatlng() == null) {
            return;
        }
        // Passengers default to 1 when the ride info gives none.
        OpenStreetViewEvent event = new OpenStreetViewEvent(info.getOrigin().getShortDescription(), info.getOrigin().getGeocodedAddress(),
                info.getOrigin().getLatlng(), null, null, rideSupplier, info.getPassengers() != null ? info.getPassengers() : 1, null,
                System.currentTimeMillis());
        activity.launchActivity(StreetViewActivity.createIntent(activity, event));
    }

    /**
     * Asks for a reason where the configuration lists some, then shows what cancelling costs and
     * cancels once the rider confirms.
     */
    private Unit cancelRide() {
        // When no reason is needed, the fee is loaded at once with a null reason.
        if (ViaRiderModuleEntryPoint.getDefault().getCancellationUseCase().shouldAskForReason(SUB_SERVICE_KEY)) {
            dialogManager.showDialog(activity, new CancellationReasonSelectionDialog(activity, SUB_SERVICE_KEY,
                    CancelReasonType.FutureRide, reason -> {
                        // Picking a reason moves on to the fee; the dialog's other two callbacks
                        // do nothing.
                        loadCancellationFee(reason);
                        return Unit.INSTANCE;
                    }, () -> Unit.INSTANCE, () -> Unit.INSTANCE), AccessibilityUtils.isVoiceOverEnabled());
        } else {
            loadCancellationFee(null);
        }
        return Unit.INSTANCE;
    }

    private void loadCancellationFee(@Nullable CancellationReason reason) {
        // With no current ride the request is sent with a null ride id.
        Long rideId = rideDetails != null ? rideDetails.getRideId() : null;
        new CancellationDetailsRequest(activity.getWhoAmI(), activity.getCityId(), rideId, activity.getClientDetails(), rideSupplier,
                response -> showCancelDialog(rideId, reason, response), this::onCancelError).send();
    }

    private void showCancelDialog(Long rideId, @Nullable CancellationReason reason, GetCancellationDetailsResponse details) {
        // With no cancellation block the fee is null and the explanation falls back to the
        // dialog's default title.
        String fee = details.getCancellation() != null ? details.getCancellation().getCancellationFee() : null;
        String explanation = details.getCancellation() != null ? details.getCancellation().getFeeExplanation() : null;
        dialogManager.showDialog(activity, new RideCancelDialog(activity, activity.getString(R.string.cancel_ride_dialog_header),
                explanation != null ? explanation : activity.getString(R.string.cancel_ride_dialog_title), fee,
                () -> {
                    // The dialog's other callback does nothing, so declining leaves the ride as it
                    // is.
                    sendCancel(rideId, reason);
                    return Unit.INSTANCE;
                }, () -> Unit.INSTANCE, false));
    }

    /**
     * The fee request and the cancel request share onCancelError().
     */
    private void sendCancel(Long rideId, @Nullable CancellationReason reason) {
        new CancelRideRequest(activity.getWhoAmI(), activity.getRiderId(), rideId, activity.getAccessToken(), rideSupplier,
                response -> {
                    hide();
                    RideCancelledSnackBar.make(activity.findViewById(android.R.id.content)).show();
                }, this::onCancelError, reason != null ? reason.getLabel() : null).send();
    }

    /**
     * A ride that has ended can't be cancelled: the app says so and stops showing it.
     */
    private void onCancelError(APIError error) {
        // Only this frontend error hides the view; any other error shows a general dialog and
        // following goes on.
        if ("RideNotFoundError".equals(error.getFrontendError())) {
            hide();
            activity.showAlertDialog(activity.getString(R.string.cancel_ride_ended), null);
        } else {
            activity.showErrorDialog(error, null);
        }
    }
}
