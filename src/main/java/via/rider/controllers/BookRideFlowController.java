/*
 * Drives the booking-flow buttons and turns their taps into event-bus events. Each click listener
 * only posts an event such as PickupButtonClickEvent, and the subscribers that receive them act on
 * the taps. setCurrentButtonType switches the visibility and clickability of the buttons for a
 * ButtonType, records bookingPhase and posts it on the bus, where RideViewsController reacts to
 * it. This controller also subscribes to bus events that reset or re-enable the dropoff button and
 * show or hide the proposal progress bar. While the map camera moves for a reason other than a
 * user gesture, it installs itself as a touch listener that swallows touches on both buttons.
 */
package via.rider.controllers;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;

import isleofman.rider.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import via.rider.ViaRiderApplication;
import via.rider.analytics.logs.cancellation.CancellationReason;
import via.rider.components.ButtonClickListener;
import via.rider.components.CustomButton;
import via.rider.eventbus.event.BookingPhase;
import via.rider.eventbus.event.BooleanPair;
import via.rider.eventbus.event.BuyMoreRidesEvent;
import via.rider.eventbus.event.CancelButtonClickEvent;
import via.rider.eventbus.event.CancelRideEvent;
import via.rider.eventbus.event.DropoffButtonClickEvent;
import via.rider.eventbus.event.DropoffSuggestionsClickEvent;
import via.rider.eventbus.event.EnableDropoffEvent;
import via.rider.eventbus.event.HideDropoffSuggestionsEvent;
import via.rider.eventbus.event.PickupButtonClickEvent;
import via.rider.eventbus.event.ProposalTimerStartedEvent;
import via.rider.eventbus.event.SuggestedProposalHideEvent;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.CameraMoveListener;
import via.rider.interfaces.controller.CancelRideListener;
import via.rider.interfaces.controller.RideDetailsListener;
import via.rider.repository.RideRepository;

@SuppressWarnings("squid:S2160")
public class BookRideFlowController extends BaseController implements RideDetailsListener, CancelRideListener,
        CameraMoveListener, View.OnTouchListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(BookRideFlowController.class);

    /**
     * Last type passed to setCurrentButtonType. It starts as PICKUP, so a first call with PICKUP
     * does not re-enable the pickup button, while a first call with DROPOFF runs
     * afterSettingPickup.
     */
    private ButtonType buttonType = ButtonType.PICKUP;

    /**
     * Written by setCurrentButtonType (PU_DO or PROPOSAL) or by setBookingPhase. NO_BUTTON and
     * ACCEPTING_PROPOSAL leave it as it is, yet the current value is still reposted.
     */
    private BookingPhase bookingPhase = BookingPhase.NONE;

    /**
     * Each button listener only posts an event and changes no state here, apart from the
     * cancel-accepted one below.
     */
    public ButtonClickListener pickupClickListener = new ButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
            postEvent(new PickupButtonClickEvent());
        }
    };

    public ButtonClickListener dropoffClickListener = new ButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
            postEvent(new DropoffButtonClickEvent());
        }
    };

    public ButtonClickListener cancelClickListener = new ButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
            postEvent(new CancelButtonClickEvent());
        }
    };
    /**
     * The button is made unclickable only when the device is online and a ride id exists, so
     * further taps are ignored until onCancelRideError or showCancelProposalButton makes it
     * clickable again. The CancelRideEvent is posted in every case, with a null first argument.
     */
    public ButtonClickListener cancelAcceptedProposalListener = new ButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
            if (ConnectivityUtils.isConnected(getContext())
                    && rideRepository != null && rideRepository.getRideId().isPresent()) {
                logger.debug("BOOK_FLOW, onCancelAcceptedProposal cancel button CLICKABLE = false");
                setCancelAcceptedButtonClickable(false);
            }
            postEvent(new CancelRideEvent(null, CancellationReason.CANCEL_ACCEPTED_PROPOSAL));
        }
    };

    private ButtonClickListener dropoffSuggestionsListener = new ButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
            postEvent(new DropoffSuggestionsClickEvent());
        }
    };

    /**
     * May stay null; the progress-bar methods check for null before touching it.
     */
    public View proposalProgressBar;
    protected RideRepository rideRepository;
    /**
     * Width in pixels of the default display, measured once when the controller is built.
     */
    protected int screenWidth;

    @Nullable
    private CustomButton pickupButton;
    @Nullable
    private CustomButton dropoffButton;
    private CustomButton cancelAcceptedRideButton;
    private CustomButton dropoffSuggestionsButton;

    /**
     * Pickup and dropoff buttons may be null and are then left without listeners. The show, hide
     * and clickable methods below dereference them directly, so calling those methods needs the
     * matching button. cancelAcceptedRideButton and dropoffSuggestionsButton are dereferenced here
     * and must not be null.
     */
    public BookRideFlowController(@Nullable CustomButton pickupButton,
                                  @Nullable CustomButton dropoffButton,
                                  CustomButton cancelRideButton,
                                  CustomButton cancelAcceptedRideButton,
                                  CustomButton dropoffSuggestionsButton) {
        rideRepository = new RideRepository(getContext());
        this.pickupButton = pickupButton;
        this.dropoffButton = dropoffButton;
        this.cancelAcceptedRideButton = cancelAcceptedRideButton;
        this.dropoffSuggestionsButton = dropoffSuggestionsButton;

        if (pickupButton != null) {
            pickupButton.setOnClickListener(pickupClickListener);
        }

        if (dropoffButton != null) {
            dropoffButton.setOnClickListener(dropoffClickListener);
        }

        this.cancelAcceptedRideButton.setOnClickListener(cancelAcceptedProposalListener);

        this.dropoffSuggestionsButton.setOnClickListener(dropoffSuggestionsListener);

        // Display.getSize fills the Point with the display size. On a 1080x2340 display, for
        // example, screenWidth becomes 1080.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * Runs on the PICKUP-to-DROPOFF transition. Pickup stays clickable, and dropoff stays
     * unclickable until an EnableDropoffEvent or HideDropoffSuggestionsEvent makes it clickable
     * again.
     */
    private void afterSettingPickup() {
        logger.debug("BOOK_FLOW, afterSettingPickup, setPickupButtonClickable = true");
        setPickupButtonClickable(true);
        logger.debug("BOOK_FLOW, afterSettingPickup, setDropoffButtonClickable = false");
        setDropoffButtonClickable(false);
    }

    /**
     * GONE frees the button's layout space, while the INVISIBLE variants below keep the space
     * reserved.
     */
    public void hidePickupButton() {
        pickupButton.setVisibility(View.GONE);
    }

    public void makeDropoffButtonInvisible() {
        dropoffButton.setVisibility(View.INVISIBLE);
    }

    public void makePickupButtonInvisible() {
        pickupButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Used by onBuyMoreRides and by the DROPOFF_NOT_SET dropoff state. It enables the button and
     * restores its default label.
     */
    public void resetDropoffButton() {
        setDropoffButtonEnabled(true);
        dropoffButton.setText(R.string.set_dropoff);
    }

    /**
     * Posts on the application-wide bus, so every registered subscriber receives the event,
     * including this controller.
     */
    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    public void setBookingPhase(BookingPhase bookingPhase) {
        this.bookingPhase = bookingPhase;
    }

    public void setCancelAcceptedButtonClickable(boolean isClikable) {
        cancelAcceptedRideButton.setClickable(isClikable);
    }

    /**
     * Example: going from PICKUP to DROPOFF runs afterSettingPickup, shows dropoff, hides pickup,
     * posts PU_DO and stores DROPOFF. CONFIRM_PROPOSAL hides both buttons, makes cancel-accepted
     * clickable and posts PROPOSAL.
     */
    public void setCurrentButtonType(ButtonType newButtonType) {
        logger.debug("BOOK_FLOW, prev type = " + buttonType + "; new type = " + newButtonType);
        switch (newButtonType) {
            case PICKUP:
                // Pickup is re-enabled only when arriving from another type. Staying in PICKUP
                // keeps whatever clickability the button already had.
                if (buttonType != ButtonType.PICKUP) {
                    logger.debug("BOOK_FLOW, setCurrentButtonType, setPickupButtonClickable = true");
                    setPickupButtonClickable(true);
                }
                showPickupButton();
                hideSetDropoffButton();
                bookingPhase = BookingPhase.PU_DO;
                break;
            case DROPOFF:
                if (buttonType == ButtonType.PICKUP) {
                    afterSettingPickup();
                }
                showSetDropoffButton();
                hidePickupButton();
                bookingPhase = BookingPhase.PU_DO;
                break;
            case CONFIRM_PROPOSAL:
                hidePickupButton();
                hideSetDropoffButton();
                showCancelProposalButton();
                bookingPhase = BookingPhase.PROPOSAL;
                break;
            case NO_BUTTON:
            case ACCEPTING_PROPOSAL:
                // ACCEPTING_PROPOSAL keeps both buttons' layout space (INVISIBLE), while NO_BUTTON
                // removes it (GONE). Both post a BooleanPair through cancelAcceptedProposal.
                if (ButtonType.ACCEPTING_PROPOSAL.equals(newButtonType)) {
                    makePickupButtonInvisible();
                    makeDropoffButtonInvisible();
                } else {
                    hidePickupButton();
                    hideSetDropoffButton();
                }
                cancelAcceptedProposal();
                break;
        }
        // The phase is posted before buttonType is updated. RideViewsController hides its top and
        // bottom views for any phase other than PU_DO.
        postEvent(bookingPhase);
        buttonType = newButtonType;
    }

    public void setDropoffButtonClickable(boolean isClickable) {
        dropoffButton.setClickable(isClickable);
    }

    /**
     * Sets the accessibility text as well. An enabled button reads its own label; a disabled one
     * reads the localized out-of-zone message.
     */
    public void setDropoffButtonEnabled(boolean enabled) {
        dropoffButton.setEnabled(enabled);
        if (enabled) {
            dropoffButton.setContentDescription(dropoffButton.getText());
        } else {
            dropoffButton.setContentDescription(ViaRiderApplication.getInstance()
                    .getLocalizedResources()
                    .getString(R.string.talkback_do_out_of_zone));
        }
    }

    public void setPickupButtonClickable(boolean isClickable) {
        logger.debug("setPickupButtonClickable: " + isClickable);
        pickupButton.setClickable(isClickable);
    }

    /**
     * Changes only clickability, not visibility, and posts the same BooleanPair event as
     * cancelAcceptedProposal.
     */
    public void showCancelProposalButton() {
        logger.debug("BOOK_FLOW, showCancelProposalButton, cancel accepted CLICKABLE = true");
        setCancelAcceptedButtonClickable(true);
        postEvent(new BooleanPair());
    }

    public void showSetDropoffButton() {
        logger.debug("BOOK_FLOW, showSetDropoffButton()");
        dropoffButton.setVisibility(View.VISIBLE);
    }

    protected void showPickupButton() {
        pickupButton.setVisibility(View.VISIBLE);
    }

    /**
     * No-op: after a successful cancel, the cancel-accepted button's clickability is left as it
     * is.
     */
    @Override
    public void onCancelRideResponse(CancelRideResponse response) {

    }

    @Override
    public void onCameraMoveCanceled() {
        onCameraMoveFinished();
    }

    /**
     * Removes the swallowing touch listener installed by onCameraMoveStarted, so taps reach the
     * click listeners again. A cancelled move takes this same path.
     */
    @Override
    public void onCameraMoveFinished() {
        logger.debug("DISABLED PICKUP BUTTON: onCameraMoveFinished()");
        pickupButton.setOnTouchListener(null);
        dropoffButton.setOnTouchListener(null);
    }

    /**
     * Gesture-driven moves leave any installed touch listener unchanged.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        logger.debug("DISABLED PICKUP BUTTON: onCameraMoveStarted(). Reason: " + reason);
        if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) { // swallow button touches while the camera moves without a user gesture
            pickupButton.setOnTouchListener(this);
            dropoffButton.setOnTouchListener(this);
        }
    }

    /**
     * Undoes the unclickable state set by cancelAcceptedProposalListener after a failed cancel
     * request.
     */
    @Override
    public void onCancelRideError(APIError apiError) {
        logger.debug("BOOK_FLOW, mCancelAcceptedRideButton 2, CLICKABLE = true");
        setCancelAcceptedButtonClickable(true);
    }

    @Override
    public void onCancellationDetailsResponse(GetCancellationDetailsResponse response) {
        logger.debug("BOOK_FLOW, mCancelAcceptedRideButton 1, CLICKABLE = true");
    }

    @Override
    public void onCancelRideFailure(APIError error) {
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyMoreRides(BuyMoreRidesEvent event) {
        logger.debug("BOOK_FLOW, reset dropoff button");
        resetDropoffButton();
    }

    /**
     * This handler and the one below both restore dropoff clickability that afterSettingPickup
     * turned off.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableDropoffButton(EnableDropoffEvent event) {
        logger.debug("BOOK_FLOW, onDisableDropoffButtonClick: setDropoffButtonClickable = " + true);
        setDropoffButtonClickable(true);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideDropoffSuggestions(HideDropoffSuggestionsEvent event) {
        logger.debug("BOOK_FLOW, onHideDropoffSuggestions: setDropoffButtonClickable = " + true);
        setDropoffButtonClickable(true);
    }

    /**
     * Shows the progress bar only if one was assigned. onSuggestedProposalHide or resetProposal
     * hides it again.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProposalTimerStarted(ProposalTimerStartedEvent event) {
        logger.debug("BOOK_FLOW, onProposalTimerStarted: show progress");
        getContext().getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        if (proposalProgressBar != null) {
            proposalProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only DROPOFF_NOT_SET resets the dropoff button; every other DropoffState is ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartDropoffSuggestions(PickupDropoffAddressBarController.DropoffState event) {
        switch (event) {
            case DROPOFF_NOT_SET:
                logger.debug("BOOK_FLOW, reset dropoff button");
                resetDropoffButton();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestedProposalHide(SuggestedProposalHideEvent event) {
        hideProposalProgressBar();
    }

    public BookingPhase getBookingPhase() {
        return bookingPhase;
    }

    /**
     * Returns the application instance, not an Activity. It is used for system services and
     * resources.
     */
    protected Context getContext() {
        return ViaRiderApplication.getInstance();
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public void cancelAcceptedProposal() {
        postEvent(new BooleanPair());
    }

    public void hideProposalProgressBar() {
        logger.debug("BOOK_FLOW, hideProposalProgressBar()");
        if (proposalProgressBar != null) {
            proposalProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returning true consumes every touch, so while this listener is installed the button's click
     * listener never fires.
     */
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return true;
    }

    /**
     * Posts the BooleanPair event and hides the progress bar.
     */
    public void resetProposal() {
        cancelAcceptedProposal();
        hideProposalProgressBar();
    }

    public void hideSetDropoffButton() {
        logger.debug("BOOK_FLOW, hideSetDropoffButton()");
        dropoffButton.setVisibility(View.GONE);
    }

    public enum ButtonType {
        NO_BUTTON, PICKUP, DROPOFF, CONFIRM_PROPOSAL, ACCEPTING_PROPOSAL
    }
}
