/*
 * Keeps a rider on a waiting screen while a ride proposal or prescheduled ride waits for a driver,
 * and closes the screen with a result code that reports the outcome. Once the activity is started
 * it sends a heartbeat every 3 seconds, and HeartBeatResponseListener turns each response into an
 * outcome: driver found, cancelled, no available driver or an unexpected status. EventBus events
 * and view-model LiveData can also close the screen or restart the heartbeat loop. Cancel requests
 * share one credential gate, withAuthCredentials, and the Via-van artificial wait holds back a
 * found driver until a 5-second timer has fired.
 */
package via.rider.activities.searchingfordriver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import isleofman.rider.R;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import via.rider.ViaRiderApplication;
import via.rider.activities.AuthErrorHandler;
import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.trip.CancelPrescheduledRideConfirmationAnalyticsLog;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.eventbus.event.AcceptedProposalErrorEvent;
import via.rider.eventbus.event.BookPrescheduledResponseEvent;
import via.rider.eventbus.event.CancelRequest;
import via.rider.eventbus.event.CloseSearchingForDriverEvent;
import via.rider.eventbus.event.LabelHolder;
import via.rider.eventbus.event.ScreenShownEvent;
import via.rider.eventbus.event.SearchingForDriverOpenEvent;
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.ride.HeartBeatStatus;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.PrescheduledRideError;
import via.rider.frontend.error.PrescheduledRideOverbookingError;
import via.rider.frontend.error.PrescheduledRideTimeslotError;
import via.rider.frontend.error.TException;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.request.CancelRideProposalRequest;
import via.rider.frontend.request.CancelRideRequest;
import via.rider.frontend.response.CancelRideProposalResponse;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.frontend.response.HeartBeatResponse;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.managers.HeartBeatManager;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.proposal.preschedule.SearchingForDriverScreenOpenEvent;
import via.rider.util.AnnouncementDialogHelper;
import via.rider.util.DialogUtils;
import via.rider.util.LocationProvider;
import via.rider.util.SessionUtils;

/**
 * The caller reads the outcome from the result code: RESULT_OK carries the heartbeat and supplier,
 * RESULT_CANCELED may carry no-driver extras, 4 follows an announcement or prescheduled cancel, 5
 * is a prescheduled booking error and 6 is any other booking error, both with the exception
 * attached, and 3 is a failed booking without an error or an unexpected ride status.
 */
public class SearchingForDriverActivity extends HiltSearchingForDriverActivity
{

    private static final ViaLogger logger = ViaLogger.getLogger(SearchingForDriverActivity.class);
    /**
     * Read from the intent in onCreate, and it picks both the theme and which cancel flow the back
     * button starts.
     */
    private boolean isPrebookingWaitingForDriver = false;

    /**
     * Each run sends one heartbeat and posts itself again 3000 ms later on a fresh Handler, so the
     * loop continues until stopHeartBeat clears that handler or the activity starts finishing.
     * Responses do not stop it; only AuthError or missing credentials stop it from a request's
     * outcome.
     */
    private Runnable heartBeatRunnable = new Runnable()
    {
        @Override
        public void run() {
            logger.debug("mHeartBeat.run()");

            if (!SearchingForDriverActivity.this.isFinishing())
            {
                sendHeartBeat();
                heartBeatHandler = new Handler();
                heartBeatHandler.postDelayed(this, 3000L);
            }
        }
    };
    /**
     * getLongExtra returns -1 when the intent has no proposalId, and sendCancelRideProposalRequest
     * treats -1 as "look it up in rideProposalRepository".
     */
    private Long proposalId;

    @Nullable
    protected RideSupplier rideSupplier;

    /**
     * True between onStart and onStop; the back button only offers cancellation while it is set.
     */
    private boolean isActive;

    /**
     * Holds the ACCEPTED heartbeat so onTimerFinished can replay it when the driver arrived during
     * the artificial wait.
     */
    private HeartBeatResponse lastHeartBeatResponse;
    private Long prescheduledRideId;
    protected ExtraPassengersRepository extraPassengersRepository;
    protected RideProposalRepository rideProposalRepository;
    private int screenWidth;
    private int screenHeight;

    private SearchingForDriverViewModel viewModel;

    private Handler heartBeatHandler;
    private final long timerDelayMs = 5 * 1000;// 5 seconds
    /**
     * Guards startHeartBeat against starting a second loop; only stopHeartBeat clears it.
     */
    private boolean heartbeatsRunning = false;
    /**
     * When set, a no-available-driver result is held for another timerDelayMs before the screen
     * closes, so the artificial wait still lasts its full length.
     */
    private boolean shouldWaitForTimerToCloseScreen = false;
    private boolean isArtificialWait = false;
    private boolean isTimerFinished = false;
    private boolean hasPendingDriverFound = false;
    /**
     * Defaults to true from the intent and is forced to true once an accepted-proposal event
     * arrives.
     */
    private boolean canCancelRide;

    /**
     * When false, onStart skips the heartbeat until an accepted-proposal or successful
     * prescheduled-booking event sets it.
     */
    private boolean canStartSendingHeartbeat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        isPrebookingWaitingForDriver = getIntent().getBooleanExtra("isPrebookingWaitingForDriver", false);
        // setTheme must run before super.onCreate for the theme to take effect, which is why the
        // intent is read this early.
        setTheme(isPrebookingWaitingForDriver ? R.style.Theme_FullTransparent : R.style.Theme_Transparent);

        super.onCreate(savedInstanceState);

        boolean isViaVanWaitingForDriver = getIntent().getBooleanExtra("isViaVanWaitingForDriver", false);
        // These are reset on every creation so that a recreated activity never replays a stale
        // driver-found state.
        isTimerFinished = false;
        hasPendingDriverFound = false;
        lastHeartBeatResponse = null;

        viewModel = new ViewModelProvider(this).get(SearchingForDriverViewModel.class);

        viewModel.getCancellationDetails().observe(this, this::onCancellationDetailsReceived);
        viewModel.getError().observe(this, this::onCancelError);
        viewModel.getPrescheduledCancelResult().observe(this, this::onPrescheduledCancelResponse);

        // Forwards each state that the lifecycle helper reports to the trip state machine as a
        // SearchingForDriverScreenOpenEvent.
        SearchingForDriverActivityKtKt.observeLifecycle(this, state -> {
            SearchingForDriverOpenEvent event = new SearchingForDriverOpenEvent(true, state.intValue());
            TripStateMachine.getInstance().dispatch(SearchingForDriverScreenOpenEvent.class, event);
            return Unit.INSTANCE;
        });

        // Registration here pairs with the unregister in onDestroy; the @Subscribe handlers below
        // receive events only in between.
        ViaRiderApplication.getInstance().getEventBus().register(this);

        proposalId = getIntent().getLongExtra("proposalId", -1L);
        prescheduledRideId = getIntent().getLongExtra("prescheduledRideId", -1L);
        rideSupplier = (RideSupplier) getIntent().getSerializableExtra("rideSupplier");
        canCancelRide = getIntent().getBooleanExtra("canCancelRide", true);
        canStartSendingHeartbeat = getIntent().getBooleanExtra("start_sending_heartbeat", true);
        logger.debug("HB_ISSUE, onCreate, canStartSendingHeartbeat = " + canStartSendingHeartbeat);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;
        // Width comes from the default display size and height from display metrics, so the two
        // can be measured differently, for example with or without system bars.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // In the van flow a 5-second timer always starts, but it only delays closing when the
        // intent asks for an artificial wait. For example, if a driver is accepted after 2 s, the
        // result is held and released at 5 s.
        if (isViaVanWaitingForDriver)
        {
            getIntent().getExtras();
            isArtificialWait = getIntent().getBooleanExtra("isArtificialWait", false);
            shouldWaitForTimerToCloseScreen = isArtificialWait;
            ActivityUtil.scheduleOnMainThread(this::onTimerFinished, timerDelayMs);
        }
        else if (!isPrebookingWaitingForDriver)
        {
            shouldWaitForTimerToCloseScreen = false;
        }
        ViaRiderApplication.getInstance().getEventBus().post(new ScreenShownEvent());
    }

    /**
     * The replay passes false for the boarding pass flag, so a deferred driver-found result never
     * asks the caller to show the boarding pass.
     */
    private void onTimerFinished()
    {
        isTimerFinished = true;
        if (hasPendingDriverFound)
        {
            onDriverFound(lastHeartBeatResponse, false);
        }
    }

    /**
     * A failed cancellation from the view model leaves the ride waiting, so heartbeats restart
     * before the error is shown.
     */
    private void onCancelError(APIError apiError)
    {
        dismissProposalDialog();
        startHeartBeat();
        showErrorDialog(apiError, null);
    }

    @Override
    protected void onDestroy()
    {
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        logger.debug("HB_ISSUE, onStart");
        isActive = true;

        if (canStartSendingHeartbeat)
        {
            logger.debug("HB_ISSUE, onStart, startHeartBeat");
            startHeartBeat();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActive = false;
        pauseHeartBeat();
    }

    // region Broadcast Handling
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AcceptedProposalErrorEvent(AcceptedProposalErrorEvent event)
    {
        setResult(RESULT_CANCELED);
        finishActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptedProposalResponseReceived(CancelRequest cancelRequest)
    {
        logger.debug("HB_ISSUE, onProposalAcceptedResponseEvent");
        canStartSendingHeartbeat = true;
        if (activityVisible)
        {
            logger.debug("HB_ISSUE, onProposalAcceptedResponseEvent, startHeartBeat");
            startHeartBeat();
        }
        SearchingForDriverActivity.logger.debug("AcceptedProposalResponseReceivedEvent: " + "rideId = " + cancelRequest.getRideId());
        // The ride id is saved so later cancel paths can find it through rideRepository.
        if (cancelRequest.getRideId() != null)
        {
            rideRepository.save(cancelRequest.getRideId());
        }

        canCancelRide = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSearchingForDriverScreenEvent(CloseSearchingForDriverEvent event)
    {
        finishActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookPrescheduledResponseReceivedEvent(BookPrescheduledResponseEvent event)
    {
        logger.debug("HB_ISSUE, bookPrescheduledResponseReceivedEvent");
        if (event.isSuccess())
        {
            canStartSendingHeartbeat = true;
            if (activityVisible)
            {
                logger.debug("HB_ISSUE, bookPrescheduledResponseReceivedEvent, startHeartBeat");
                pauseHeartBeat();
                startHeartBeat();
            }
        }
        else
        {
            APIError error = event.getError();
            if (error != null)
            {
                if (error instanceof PrescheduledRideError ||
                        error instanceof PrescheduledRideOverbookingError ||
                        error instanceof PrescheduledRideTimeslotError)
                {
                    finishWithError(5, error);
                }
                else
                {
                    finishWithError(6, error);
                }
            }
            else
            {
                finishWithResultThree();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoAvailableDriverEvent(LabelHolder labelHolder)
    {
        logger.debug("CHECK_NO_AVAILABLE_DRIVER, onNoAvailableDriverEvent");
        onNoAvailableDriver(labelHolder.getLabel());
    }

    @Override
    public void onBackPressed()
    {
        logger.info("onBackPressed mActive: " + isActive);

        if (isActive)
        {
            showCancelRequestDialogIfPossible();
        }
    }
    // endregion

    protected void cancelRideIfPresent()
    {
        // Only a saved ride id can be cancelled as a ride; without one this does nothing and the
        // screen stays open.
        if (rideRepository.getRideId()
                .isPresent())
        {
            withAuthCredentials(this::sendCancelRideRequest);
        }
    }

    private void clearPendingDialog()
    {
    }

    private void dismissProposalDialog()
    {
    }

    // Runs the callback with the stored credentials, or stops heartbeats when none are stored
    private void withAuthCredentials(ActionCallback<WhoAmI> callback)
    {
        // Every request path goes through here, so missing credentials stop the heartbeat loop
        // before the session handler runs.
        Optional<WhoAmI> credentials = credentialsRepository.getCredentials();
        if (credentials.isPresent())
        {
            callback.call(credentials.get());
        }
        else
        {
            logger.debug("auth credentials not found");
            stopHeartBeat();
            SessionUtils.handleMissingCredentials(this);
        }
    }

    private void sendCancelRideProposalRequest(WhoAmI auth)
    {
        // The -1 check covers an intent that had no proposalId extra.
        if (this.proposalId == null || this.proposalId == -1L)
        {
            this.proposalId = rideProposalRepository.getRideProposalId();
        }

        new CancelRideProposalRequest(auth,
                proposalId,
                getRiderId(),
                getAccessToken(),
                (CancelRideProposalResponse response) ->  onCancelProposalResponse(response),
                (APIError apiError)-> handleCancelProposalError(apiError)
               ).send();
    }

    private void handleCancelProposalError(APIError error)
    {
        // The error is rethrown so that catch clauses can dispatch on its type; AuthError comes
        // first, so auth failures log the user out rather than show a dialog.
        try
        {
            throw error;
        }
        catch (AuthError e)
        {
            AuthErrorHandler.logoutUser(SearchingForDriverActivity.this, e);
        }
        catch (APIError e)
        {
            showErrorDialog(e, (dialog, which) -> onCancelProposalErrorDismissed(dialog, which));
        }

    }

    /**
     * Dismissing the error dialog still closes the screen as cancelled, so the rider is not left
     * waiting on a proposal whose cancel failed.
     */
    private void onCancelProposalErrorDismissed(DialogInterface dialog, int id)
    {
        logger.debug("sendCancelRideProposalRequest APIError RESULT_CANCELED");
        setResult(RESULT_CANCELED);
        finishActivity();
    }

    private void onCancelProposalResponse(CancelRideProposalResponse cancelProposalResponse)
    {
        handleRideCanceled();
    }

    private void sendCancelRideRequest(WhoAmI auth)
    {
        // The ride id comes from rideRepository, which the accepted-proposal event and ACCEPTED
        // heartbeats fill in; rideSupplier may still be null here if neither the intent nor a
        // heartbeat set it.
        new CancelRideRequest(auth, getRiderId(), rideRepository.getRideId().orElse(null), getAccessToken(), rideSupplier, new CancelRideResponseListener(), new CancelRideErrorListener(), null).send();
    }

    protected class CancelRideResponseListener implements ResponseListener<CancelRideResponse>
    {
        @Override
        public void onResponse(CancelRideResponse cancelRequestResponse)
        {
            logger.debug("OnCancelRideResponse RESULT_CANCELED");

            setResult(RESULT_CANCELED);
            finishActivity();

        }
    }

    protected class CancelRideErrorListener implements ErrorListener
    {
        @Override
        public void onErrorResponse(APIError error)
        {
            // Same type dispatch as handleCancelProposalError: AuthError logs out, and any other
            // APIError shows a dialog whose button closes the screen as cancelled.
            try
            {
                throw error;
            }
            catch (AuthError e)
            {
                AuthErrorHandler.logoutUser(SearchingForDriverActivity.this, e);
            }
            catch (APIError e)
            {
                showErrorDialog(e, (dialog, which) -> onCancelErrorClick(dialog, which));
            }

        }

        private void onCancelErrorClick(DialogInterface dialog, int id)
        {
            logger.debug("OnCancelRideError onClick() RESULT_CANCELED");
            setResult(RESULT_CANCELED);
            finishActivity();
        }
    }


    private void sendHeartBeat()
    {
        logger.debug("sendHeartBeat()");
        // The heartbeat is sent only once LocationProvider returns a location, so each tick is
        // asynchronous and may reach the server well after the tick that asked for it.
        LocationProvider.getInstance()
                .requestLocation(this::sendHeartBeatWithLocation);

    }

    public void showCancelRequestDialogIfPossible()
    {
        logger.debug("showCancelRequestDialogIfPossible()");

        // Prebooked rides cancel through the prescheduled ride id. Other rides need canCancelRide,
        // and go straight to a ride-id cancel when an artificial wait, a cancellation fee and a
        // saved ride id all hold; otherwise the rider must confirm.
        if (isPrebookingWaitingForDriver)
        {
            onCancelProposalClicked(prescheduledRideId);
        }
        else
        {
            if (canCancelRide)
            {
                if (isArtificialWait && isCancelFeeEnabled() && rideRepository.getRideId().isPresent())
                {
                    cancelPrescheduledRideWithRide(rideRepository.getRideId().get());
                }
                else
                {
                    showCancelConfirmationDialog(getString(R.string.cancel_ride_request_dialog_title), getString(R.string.ride_request_cancelled));
                }
            }
        }
    }

    private static void onCancelDeclined(DialogInterface dialog, int which)
    {

    }

    /**
     * In the artificial-wait flow a real ride may already exist, so it is cancelled by ride id;
     * otherwise only the proposal is cancelled.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which)
    {
        if (isArtificialWait)
        {
            cancelRideIfPresent();
        }
        else
        {
            cancelRideProposal();
        }
    }

    private void finishWithResultThree()
    {
        setResult(3);
        finishActivity();
    }

    private void finishWithResultFour() {
        setResult(4, new Intent());
        finishActivity();
    }

    /**
     * Every exit path uses this so the screen always closes with a fade.
     */
    private void finishActivity()
    {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The exception goes into the result intent as a serializable extra for the caller to inspect.
     */
    private void finishWithError(int result, Exception exception)
    {
        Intent intent = new Intent();
        intent.putExtra("exception", exception);
        setResult(result, intent);
        finishActivity();
    }

    private void sendHeartBeatRequest(Location location, WhoAmI auth)
    {
        // proposalId is sent as it stands, so a -1 from a missing extra is sent too; only the
        // cancel path swaps it for the repository value.
        HeartBeatManager.getInstance().sendHeartBeatWithDefaultTimeout(this,
                auth,
                true,
                getRiderId(),
                location,
                proposalId,
                false,
                new RequestFailureInvestigation(SearchingForDriverActivity.class, "sendHeartBeat"),
                new SearchingForDriverActivity.HeartBeatResponseListener(),
                new SearchingForDriverActivity.HeartBeatErrorListener());
    }


    /**
     * Returns true when the status needs no ride-status handling: PENDING_FOR_ASSIGNMENT, or
     * FAILED or DELAYED assignment with an announcement, which is then shown. FAILED or DELAYED
     * without an announcement returns false and falls through to the listener's ride-status
     * switch. The status and the prescheduled id are read through resolveOrNull because
     * currentRideDetails can be null.
     */
    private boolean handleHeartBeatResponse(HeartBeatResponse response)
    {
        RideDetails currentRideDetails = response.getCurrentRideDetails();
        HeartBeatStatus heartBeatStatus = ObjectUtils.resolveOrNull(() -> currentRideDetails.getStatus());
        boolean handled = false;

        Announcement announcement = response.getAnnouncement();

        if (HeartBeatStatus.PENDING_FOR_ASSIGNMENT.equals(heartBeatStatus))
        {
            logger.debug("OnHeartBeatResponse PENDING_FOR_ASSIGNMENT");
            handled = true;
        }
        else if ((HeartBeatStatus.FAILED_ASSIGNMENT.equals(heartBeatStatus) || HeartBeatStatus.DELAYED_ASSIGNMENT.equals(heartBeatStatus)) && (announcement != null))
        {
            handled = true;
            showAnnouncementDialog(announcement);
        }

        // The prescheduled ride id is refreshed on every prebooking heartbeat, even one that
        // returns true, so a later back press cancels the ride the server currently reports.
        if (isPrebookingWaitingForDriver)
        {
            prescheduledRideId = ObjectUtils.resolveOrNull(() -> currentRideDetails.getPrescheduledRideId());
        }

        return handled;
    }

    private void showAnnouncementDialog(Announcement announcement)
    {
        // Heartbeats pause while the dialog is open, so a second announcement cannot stack on it;
        // keep waiting resumes them.
        pauseHeartBeat();

        boolean showDialog = AnnouncementDialogHelper.showAnnouncementWithScreen(this, announcement, new DefaultAnnouncementDialog.Listener() {
            private static Long extractRideId(AnnouncementButton button) {
                return button.getActionData().getPrescheduledRideId();
            }

            @Override
            public void onKeepWaiting() {
                logger.info("Keep waiting");
                startHeartBeat();
            }

            @Override
            public void onCancelRide() {
                Long prescheduledRideId = null;
                // Only the first CANCEL_PRESCHEDULED_RIDE button is used; if it has no ride id, or
                // no such button exists, the screen closes with result 4 without sending a cancel
                // request.
                for (AnnouncementButton button : announcement.getButtons())
                {
                    if (AnnouncementButtonAction.CANCEL_PRESCHEDULED_RIDE.equals(button.getAction()))
                    {
                        prescheduledRideId = ObjectUtils.resolveOrNull(() -> extractRideId(button));
                        break;
                    }
                }

                if (prescheduledRideId != null)
                {
                    cancelPrescheduledRide(prescheduledRideId);
                }
                else
                {
                    finishWithResultFour();
                }
            }
        }, null, AccessFromScreenEnum.Proposal);

        // If the helper does not show the dialog, no listener will ever resume heartbeats, so the
        // screen closes with result 4.
        if (!showDialog) finishWithResultFour();
    }

    private void cancelPrescheduledRideWithRide(Long rideId)
    {
        withAuthCredentials(auth -> submitCancelPrescheduledRide(rideId, auth));
    }

    private void cancelProposalRequest(Long rideId)
    {
        clearPendingDialog();
        pauseHeartBeat();
        withAuthCredentials(auth -> submitCancelProposal(rideId, auth));
    }

    private Boolean isCancelFeeEnabled()
    {
        // Falls back to false, so a configuration that cannot be read never turns on the direct
        // fee cancel path.
        return ObjectUtils.resolveOrElse(() -> isFutureRidesCancellationFeeEnabled(), false);
    }

    private static Boolean isFutureRidesCancellationFeeEnabled()
    {
        return RepositoriesContainer.getInstance().getRiderConfigurationRepository().getAppConfigurationMap()
                .isFutureRidesCancellationFeeEnabled();
    }

    /**
     * The screen closes with result 4 whether the cancel succeeded or not; the boolean is only
     * logged.
     */
    private void onPrescheduledCancelResponse(Boolean response)
    {
        logger.debug("CancelPrescheduledRecurringSeriesRideRequest response was successful?: " + response);
        finishWithResultFour();
    }

    private void cancelPrescheduledRide(Long rideId)
    {
        // The analytics log records the confirmation before the credential check, so it is sent
        // even when no credentials are found.
        AnalyticsTracker.getInstance(getBaseContext()).trackAnalyticsLog(new CancelPrescheduledRideConfirmationAnalyticsLog("next_rides", null, null, null, rideId, null, "single_ride"));
        withAuthCredentials(auth -> requestPrescheduledCancel(rideId, auth));
    }

    private void requestPrescheduledCancel(Long rideId, WhoAmI auth)
    {
        viewModel.cancelPrescheduledRide(auth, getRiderId(), getAccessToken(), rideId);
    }

    /**
     * The result is set and the screen closes right after the request is dispatched, without
     * waiting for onCancelProposalResponse.
     */
    private void cancelRideProposal()
    {
        withAuthCredentials(this::sendCancelRideProposalRequest);

        logger.debug("sendCancelRideProposalRequest RESULT_CANCELED");
        setResult(RESULT_CANCELED, getIntent());
        finishActivity();
    }

    private void showCancelConfirmationDialog(String title, String message)
    {
        // An empty message is replaced with the default text. This matters for
        // onCancellationDetailsReceived, which passes an empty explanation when no fee applies.
        if (TextUtils.isEmpty(message))
        {
            message = getString(R.string.ride_request_cancelled);
        }

        String yes = getString(R.string.yes);
        String no = getString(R.string.no);
        DialogUtils.showDialogFull(this, title, message, yes, this::onCancelConfirmed, no, SearchingForDriverActivity::onCancelDeclined, false);
    }

    /**
     * Heartbeats pause while the dialog is open; declining restarts them, while confirming does
     * not, because the screen closes after the cancel.
     */
    private void showProposalCancelDialog(Long rideId, @Nullable String title, @Nullable String message)
    {
        clearPendingDialog();
        pauseHeartBeat();

        if (TextUtils.isEmpty(message))
        {
            message = getString(R.string.proposal_cancelled);
        }

        String yes = getString(R.string.yes);
        String no = getString(R.string.no);

        DialogUtils.showDialogFull(this, title, message, yes, (dialog, which) -> onConfirmCancelProposal(rideId, dialog, which), no, (dialog, which) -> onDeclineCancelProposal(dialog, which), false);
    }

    private void onCancelProposalClicked(Long rideId)
    {
        // With a cancellation fee enabled, prebooked proposals are cancelled at once without a
        // confirmation dialog.
        if (isCancelFeeEnabled())
        {
            cancelProposalRequest(rideId);
        }
        else
        {
            showProposalCancelDialog(rideId, null, null);
        }
    }

    private void onDeclineCancelProposal(DialogInterface dialog, int which)
    {
        logger.debug("confirm cancel proposal: declined.");
        dismissProposalDialog();
        startHeartBeat();
    }

    private void onConfirmCancelProposal(Long rideId, DialogInterface dialog, int which)
    {
        dismissProposalDialog();

        cancelPrescheduledRide(rideId);
    }

    private void submitCancelProposal(Long rideId, WhoAmI auth)
    {
        viewModel.cancelProposal(auth, getRiderId(), rideId, getAccessToken(), RideSupplier.VIA);
    }

    private void submitCancelPrescheduledRide(Long rideId, WhoAmI auth)
    {
        viewModel.cancelProposal(auth, getRiderId(), rideId, getAccessToken(), RideSupplier.VIA);
    }

    private static String getCancellationFeeExplanation(GetCancellationDetailsResponse it)
    {
        return it.getCancellation().getFeeExplanation();
    }

    /**
     * A non-empty fee explanation becomes the message with an empty title. An empty one gives the
     * default title and, through showCancelConfirmationDialog, the default message. For example,
     * an explanation of "A fee applies" shows that text with no title.
     */
    private void onCancellationDetailsReceived(GetCancellationDetailsResponse ridesCancellationDetails)
    {
        String feeExplanation = ObjectUtils.resolveOrElse(() -> getCancellationFeeExplanation(ridesCancellationDetails), "");

        showCancelConfirmationDialog(TextUtils.isEmpty(feeExplanation) ? getString(R.string.cancel_ride_request_dialog_title) : "", feeExplanation);
    }

    private void handleRideCanceled()
    {
        // Dropping the stored proposal keeps a later screen from resuming a cancelled proposal.
        rideProposalRepository.drop();

        logger.debug("onRideCanceled RESULT_CANCELED");
        setResult(RESULT_CANCELED);
        finishActivity();
    }

    private void pauseHeartBeat()
    {
        // stopHeartBeat clears the local loop and cancelHeartBeat cancels the manager's request in
        // flight; both run only when a loop is marked running.
        if (heartbeatsRunning)
        {
            stopHeartBeat();
            HeartBeatManager.getInstance().cancelHeartBeat();
        }
    }

    private void startHeartBeat()
    {
        logger.debug("startHeartBeat() mHeartbeatsRunning=" + heartbeatsRunning);
        // run() sends the first heartbeat at once rather than after 3 s; the flag is set
        // afterwards, and run() does nothing while the activity is finishing.
        if (!heartbeatsRunning)
        {
            heartBeatRunnable.run();
            heartbeatsRunning = true;
        }
    }

    private void onNoAvailableDriver(String noAvailableDriverMessage)
    {
        rideProposalRepository.drop();

        // The result is set before any delay, so the no-driver extras are what the caller receives
        // even if the screen closes 5 s later.
        Intent i = new Intent(getIntent());
        i.putExtra("gotFTTGError", true);
        i.putExtra("noAvailableDriverMessage", noAvailableDriverMessage);
        setResult(RESULT_CANCELED, i);

        // With an artificial wait, the close is delayed another timerDelayMs from now, not from
        // the start of the wait.
        if (shouldWaitForTimerToCloseScreen)
        {
            ActivityUtil.scheduleOnMainThread(this::onNoAvailableDriverTimeout, timerDelayMs);
        }
        else
        {
            logger.debug("CHECK_NO_AVAILABLE_DRIVER, close without timer");
            logger.debug("onNoAvailableDriver else part RESULT_CANCELED mShouldWaitForTimerToCloseScreen=" + shouldWaitForTimerToCloseScreen);
            finishActivity();
        }
    }


    private void stopHeartBeat()
    {
        logger.debug("stopHeartBeat");
        heartbeatsRunning = false;
        // Only the most recent handler is cleared, because the runnable replaces heartBeatHandler
        // on every tick.
        if (heartBeatHandler != null)
            {
                heartBeatHandler.removeCallbacksAndMessages(null);
            }
    }

    private void onNoAvailableDriverTimeout()
    {
        logger.debug("CHECK_NO_AVAILABLE_DRIVER, close with timer");
        shouldWaitForTimerToCloseScreen = false;
        logger.debug("onNoAvailableDriver onClick RESULT_CANCELED mShouldWaitForTimerToCloseScreen=" + shouldWaitForTimerToCloseScreen);
        finishActivity();
    }

    private void onDriverFound(HeartBeatResponse heartBeatResponse, boolean shouldNavigateToBoardingPass)
    {

        // During an artificial wait the driver-found result is only flagged; onTimerFinished
        // finishes the screen later using lastHeartBeatResponse.
        if (isArtificialWait && !isTimerFinished)
        {
            hasPendingDriverFound = true;
        }
        else
        {
            Intent i = new Intent();
            i.putExtra("heartBeat", heartBeatResponse);

            // The supplier from the intent wins; the heartbeat's supplier is used only when the
            // intent had none.
            if (rideSupplier == null)
            {
                rideSupplier = heartBeatResponse.getRideSupplier();
            }

            i.putExtra("rideSupplier", rideSupplier);
            i.putExtra("showBoardingPass", shouldNavigateToBoardingPass);
            logger.debug("onDriverFound RESULT_OK mIsTimerFinished=" + isTimerFinished);
            setResult(RESULT_OK, i);
            finishActivity();
        }
    }

    private class HeartBeatResponseListener implements ResponseListener<HeartBeatResponse>
    {
        @Override
        public void onResponse(HeartBeatResponse response)
        {
            RideDetails currentRideDetails = response.getCurrentRideDetails();
            if (handleHeartBeatResponse(response))
            {
                return;
            }

            // The pending ride status is preferred over the current ride's status; null means
            // neither exists.
            RideStatus rideStatus = response.getPendingRideStatus() != null ? response.getPendingRideStatus() : currentRideDetails != null ? currentRideDetails.getRideStatus() : null;
            if (rideStatus != null)
            {
                logger.debug("OnHeartBeatResponse rideStatus=" + rideStatus);
                switch (rideStatus)
                {
                    case ACCEPTED:
                        lastHeartBeatResponse = response;
                        // finish() does not leave this method, so clearing extra passengers and
                        // saving the ride id still run after onDriverFound.
                        onDriverFound(response, response.getBoardingPass() != null);
                        extraPassengersRepository.clear();

                        if (response.getCurrentRideDetails() != null)
                        {
                            rideRepository.save(response.getCurrentRideDetails().getRideId());
                        }
                        break;
                    case CANCELLED:
                    case NO_SHOW:
                        SearchingForDriverActivity.this.handleRideCanceled();
                        break;
                    case SEARCHING_FOR_DRIVER:
                        // do nothing
                        break;
                    // default sits before NO_AVAILABLE_DRIVER but only matches statuses with no
                    // case of their own; the last case needs no break.
                    default:
                        extraPassengersRepository.clear();

                        finishWithResultThree();
                        logger.warning("OnHeartBeatResponse unexpected rideStatus: " + rideStatus);
                        break;
                    case NO_AVAILABLE_DRIVER:
                        SearchingForDriverActivity.this.onNoAvailableDriver(response.getNoAvailableDriverMessage());
                }
            }
            else
            {
                logger.debug("OnHeartBeatResponse rideStatus is null. probably a heartbeat that was sent before the proposal was accepted");
                // A null status is treated as a cancelled ride: the proposal is dropped and the
                // screen closes as cancelled.
                SearchingForDriverActivity.this.handleRideCanceled();
            }
        }
    }

    private void sendHeartBeatWithLocation(Location location)
    {
        withAuthCredentials(auth -> sendHeartBeatRequest(location, auth));
    }

    private class HeartBeatErrorListener implements ErrorListener
    {
        @Override
        public void onErrorResponse(APIError error)
        {
            // Only AuthError stops the loop and drops the proposal. Unsupported-version and
            // TException errors are only logged, and other APIErrors show a toast, while the
            // runnable keeps sending heartbeats.
            try
            {
                throw error;
            }
            catch (AuthError e)
            {
                rideProposalRepository.drop();
                stopHeartBeat();
                AuthErrorHandler.logoutUser(SearchingForDriverActivity.this, e);
            }
            catch (UnsupportedAppVersion e)
            {
                logger.error("SearchingForDriverActivity.OnHeartBeatError UnsupportedAppVersion: " + e.getMessage());
            }
            catch (TException e)
            {
                logger.error("SearchingForDriverActivity.OnHeartBeatError TException: " + e.getMessage());
            }
            catch (APIError e)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.error_server_short), Toast.LENGTH_LONG).show();
                logger.error("SearchingForDriverActivity.OnHeartBeatError APIError: " + e.getClass() + ": " + e.getMessage());

            }
        }
    }
}
