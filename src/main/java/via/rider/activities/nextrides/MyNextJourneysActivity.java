/*
 * Shows the rider's upcoming prescheduled and recurring rides as a calendar, a list, or both, with
 * the data held in NextRidesViewModel. onCreate registers the view-model observers, binds the
 * views, reads an optional start date from the intent and builds the tabs; the observers only
 * deliver once the activity is started, so the views are bound by then. Each rides response goes
 * through handleRidesResponse into updateRideList, which builds the adapter once and later swaps
 * its data, and into updateRideCount, which sets the title and posts the count. Cancel clicks go
 * to the view model, which sends back requests that open the reason and confirmation dialogs here,
 * and its results remove rows from the adapter. Edits open the schedule picker with request code
 * 11 and come back through onActivityResult.
 */
package via.rider.activities.nextrides;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import isleofman.rider.R;
import kotlin.Unit;

import via.rider.ViaRiderApplication;
import via.rider.activities.SchedulePickerActivity;
import via.rider.activities.multileg.MultilegRouteActivity;
import via.rider.adapters.PrescheduledRecurringRidesAdapter;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.cancellation.CancelRideFlow;
import via.rider.analytics.logs.cancellation.CancelRideLog;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.calendar.RidesCalendar;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.eventbus.event.CloseActiveDialogEvent;
import via.rider.eventbus.event.NextJourneysCountChangeEvent;
import via.rider.features.cancellation.CancelReasonType;
import via.rider.features.cancellation.CancellationReason;
import via.rider.features.cancellation.ui.CancelRecurringRideDialog;
import via.rider.features.cancellation.ui.CancellationReasonSelectionDialog;
import via.rider.features.cancellation.ui.RideCancelDialog;
import via.rider.features.cancellation.ui.RideCancelledSnackBar;
import via.rider.features.cancellation.use_case.CancellationUseCase;
import via.rider.frontend.entity.ride.recurring.NextRidesVisibleTab;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.DayClickListener;
import via.rider.managers.HeartBeatManager;
import via.rider.util.CurrencyFormatter;
import via.rider.util.DateFormatter;

/**
 * Acts as the calendar's DayClickListener (day taps and showRides) and as the adapter's
 * RideClickListener (edit, cancel and view-trip taps on a row), sending both into the same adapter
 * and view model.
 */
public class MyNextJourneysActivity extends HiltMyNextJourneysActivity implements DayClickListener, PrescheduledRecurringRidesAdapter.RideClickListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(MyNextJourneysActivity.class);

    /**
     * Stays null until the first rides response reaches updateRideList, so every other use checks
     * for null first.
     */
    @Nullable
    private PrescheduledRecurringRidesAdapter rideAdapter;
    private NextRidesViewModel viewModel;

    private RecyclerView ridesRecycler;
    private View progressLayout;

    private LinearLayout emptyContainer;
    private RidesCalendar ridesCalendar;

    private CustomTextView pricingMessageView;
    private View pricingFooter;
    private View pricingShadow;
    private View displayStatusView;
    private TextView firstStatusView;
    private TextView secondStatusView;
    private TextView dateView;
    private CustomTextView titleView;
    private CustomTextView headerView;
    private CustomTextView bodyView;
    private CustomButton tryButton;
    private TabLayout tabLayout;
    /**
     * Stays -1 until a tab is selected through the tab listener; updateEmptyState only compares it
     * with RIDE_LIST, so -1 picks the calendar styles.
     */
    private int selectedTabId = -1;

    /**
     * Holds a date from the launching intent or from an edit result; updateRideList applies it to
     * a new adapter and then clears it, so it is used only once.
     */
    private Date selectedDate;
    /**
     * Lets showRides pass the intent date to the calendar before the adapter exists, and tells the
     * calendar that the date came from the caller.
     */
    private boolean hasDateFromIntent;
    /**
     * Starts true, so only the first onStart posts CloseActiveDialogEvent; later restarts of this
     * activity post nothing.
     */
    private boolean pendingCloseDialog = true;

    /**
     * Consulted in applyRideChange to decide, per provider, whether a cancellation reason must be
     * picked before cancelling.
     */
    protected CancellationUseCase cancelReasonUseCase;

    /**
     * Speaks a start or end message through the progress view so screen-reader users hear loading
     * changes; showProgress calls it on every loading update.
     */
    private void announceLoading(boolean loading) {
        if (loading) {
            progressLayout.announceForAccessibility(getApplication().getString(R.string.talkback_loading_started));
        } else {
            progressLayout.announceForAccessibility(getApplication().getString(R.string.talkback_loading_finished));
        }
    }

    @Override
    public void onRideEditClick(@NonNull PrescheduledRecurringSeries series,
                                @NonNull PrescheduledRecurringSeriesRide ride) {
        LOGGER.debug("onRideEditClick: " + ride);

        // While the progress overlay is showing, an edit tap is ignored, so the picker cannot open
        // on top of a load or cancel in progress.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        AnalyticsLogger.logCustomEvent("prescheduled_ride_edit_click");
        // The first opening timeslot is read through resolveOrNull; when that yields null, no
        // picker is opened and the tap does nothing more.
        Long firstOpeningTimeslotTs = ObjectUtils.resolveOrNull(() -> getFirstOpeningTimeslotTs(ride));
        if (firstOpeningTimeslotTs != null) {
            Intent intent = new Intent(MyNextJourneysActivity.this, SchedulePickerActivity.class);

            intent.putExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_ORIGIN", "edit_ride");
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT", ride);
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT", series);

            // The ride details hold the timeslot in seconds, while the picker takes milliseconds,
            // e.g. 120 becomes 120000.
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME",
                    firstOpeningTimeslotTs.longValue() * 1000L);
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_TIMESLOT_METHOD",
                    ride.getPrescheduledRecurringSeriesRideDetails().getTimeslotMethod());
            // Request code 11 is the one onActivityResult checks to apply the edited ride and
            // series.
            launchForResult(intent, 11);
        }
    }

    @Override
    public void onRideCancelClick(@NonNull PrescheduledRecurringSeries series,
                                  @NonNull PrescheduledRecurringSeriesRide ride,
                                  String origin) {
        LOGGER.debug("onRideCancelClick: " + ride);
        // Only forwards the request; the view model answers through the observed cancel-request
        // and cancel-event data, which lead to handleRideChange, showCancelSingleFlow or
        // showCancelSeriesFlow.
        viewModel.requestSeriesCancel(series, ride, origin);
    }

    private void cancelRide(Long seriesId, Long rideId, boolean cancelAll,
                            @Nullable CancellationReason cancelReason) {
        // Final step of both dialog flows: cancelAll true cancels the whole series, false only the
        // given ride, and the outcome comes back as a CancelResult.
        viewModel.cancelRide(seriesId, rideId, cancelAll, cancelReason);
    }

    /**
     * The group decides between one and two visible status lines. With one status only its text is
     * set and the drawable is left as it was; with two, both lines get text plus a leading icon
     * chosen by the view model from the status type. A hidden group only hides the container and
     * leaves the inner lines as they are.
     */
    private void updateStatusDisplay(DisplayStatusGroup displayStatusGroup) {
        displayStatusView.setVisibility(displayStatusGroup.isVisible() ? View.VISIBLE : View.GONE);

        if (displayStatusGroup.isVisible() && !displayStatusGroup.hasSecondStatus()) {
            secondStatusView.setVisibility(View.GONE);
            firstStatusView.setVisibility(View.VISIBLE);
            DisplayStatus displayStatus = displayStatusGroup.getStatuses().get(0);
            firstStatusView.setText(displayStatus.getText());
        }

        if (displayStatusGroup.isVisible() && displayStatusGroup.hasSecondStatus()) {
            firstStatusView.setVisibility(View.VISIBLE);
            DisplayStatus firstDisplayStatus = displayStatusGroup.getStatuses().get(0);
            firstStatusView.setText(firstDisplayStatus.getText());
            firstStatusView.setCompoundDrawablesWithIntrinsicBounds(viewModel.getStatusDrawable(firstDisplayStatus.getType()), 0, 0, 0);

            secondStatusView.setVisibility(View.VISIBLE);
            DisplayStatus secondDisplayStatus = displayStatusGroup.getStatuses().get(1);
            secondStatusView.setText(secondDisplayStatus.getText());
            secondStatusView.setCompoundDrawablesWithIntrinsicBounds(viewModel.getStatusDrawable(secondDisplayStatus.getType()), 0, 0, 0);
        }
    }

    /**
     * Posts the event once per activity instance, on the first start, so a dialog opened from the
     * previous screen is closed when this one shows.
     */
    private void closeActiveDialogOnStart() {
        if (pendingCloseDialog) {
            LOGGER.debug("calling CloseActiveDialogEvent");
            ViaRiderApplication.getInstance().getEventBus().post(new CloseActiveDialogEvent());
            pendingCloseDialog = false;
        }
    }

    /**
     * Stores the tab id for updateEmptyState, switches between calendar and list mode, then
     * re-evaluates the empty view with the adapter's current count, using 0 when there is no
     * adapter yet.
     */
    private void onTabChanged(TabLayout.Tab tab) {
        selectedTabId = tab.getId();
        if (tab.getId() == VisibleTab.CALENDAR.getValue()) {
            showCalendar();
        } else {
            showRideList();
        }
        int itemsCount = rideAdapter != null ? rideAdapter.getItemCount() : 0;
        emptyContainer.setVisibility(itemsCount != 0 ? View.GONE : View.VISIBLE);
    }

    private void showCalendar() {
        ridesCalendar.setVisibility(View.VISIBLE);
        if (rideAdapter != null) {
            rideAdapter.setListMode(false);
        }
    }

    private void showRideList() {
        ridesCalendar.setVisibility(View.GONE);
        if (rideAdapter != null) {
            rideAdapter.setListMode(true);
        }
    }

    /**
     * A null or empty tab config from the view model means both tabs; otherwise only the listed
     * tabs are added. The tab bar is visible, and the listener attached, only when both are
     * present. For example, a config of just RIDE_LIST adds one hidden list tab with no listener,
     * and selectDefaultTab then takes its non-tab branch.
     */
    private void setupTabs() {
        List<NextRidesVisibleTab> visibleTabs = ObjectUtils.resolveOrNull(this::getVisibleTabs);
        boolean showCalendarTab = true;
        boolean showListTab = true;
        if (!ListUtils.isEmpty(visibleTabs)) {
            showCalendarTab = false;
            showListTab = false;
            for (NextRidesVisibleTab visibleTab : visibleTabs) {
                switch (visibleTab) {
                    case CALENDAR:
                        showCalendarTab = true;
                        break;
                    case RIDE_LIST:
                        showListTab = true;
                        break;
                    default:
                }
            }
        }

        // These copies are plain locals read after the loop; showTabLayout requires both tabs, so
        // a single allowed tab never shows the bar.
        boolean finalShowCalendarTab = showCalendarTab;
        boolean finalShowListTab = showListTab;
        boolean showTabLayout = finalShowCalendarTab && finalShowListTab;
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setVisibility(showTabLayout ? View.VISIBLE : View.GONE);

        // The calendar tab is added before the list tab, so with both present their positions
        // match their ids, 0 and 1, which selectDefaultTab relies on when it calls getTabAt with
        // the VisibleTab value.
        if (showCalendarTab) {
            TabLayout.Tab calendarTab = tabLayout.newTab();
            tabLayout.addTab(calendarTab);
            calendarTab.setIcon(R.drawable.bg_checkbox_calendar_date);
            calendarTab.setText(R.string.calendar_title);
            calendarTab.setId(VisibleTab.CALENDAR.getValue());
        }

        if (showListTab) {
            TabLayout.Tab listTab = tabLayout.newTab();
            tabLayout.addTab(listTab);
            listTab.setIcon(R.drawable.bg_checkbox_calendar_all);
            listTab.setText(R.string.list_title);
            listTab.setId(VisibleTab.RIDE_LIST.getValue());
        }

        // Without a visible tab bar no selection events occur, so the listener is only attached
        // when both tabs exist.
        if (showTabLayout) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onTabChanged(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private List<NextRidesVisibleTab> getVisibleTabs() {
        return viewModel.getNextRidesVisibleTabs();
    }

    /**
     * Runs once, when the adapter is first created. With a screen reader active the list is
     * chosen, otherwise the calendar. A visible bar selects the tab so onTabChanged runs and
     * records selectedTabId; a hidden bar switches the mode directly, leaving selectedTabId at -1.
     */
    private void selectDefaultTab() {
        if (tabLayout.getVisibility() == View.VISIBLE) {
            if (AccessibilityUtils.isVoiceOverEnabled()) {
                tabLayout.selectTab(tabLayout.getTabAt(VisibleTab.RIDE_LIST.getValue()));
            } else {
                tabLayout.selectTab(tabLayout.getTabAt(VisibleTab.CALENDAR.getValue()));
            }
        } else {
            if (AccessibilityUtils.isVoiceOverEnabled()) {
                showRideList();
            } else {
                showCalendar();
            }
        }
    }

    /**
     * The empty state is shown and the list hidden only when an adapter exists and has no rows, so
     * rides already on screen stay visible after a failed reload.
     */
    private void handleRidesError(Throwable error) {
        if (rideAdapter != null && rideAdapter.getItemCount() <= 0) {
            updateEmptyState();
            ridesRecycler.setVisibility(View.GONE);
        }

        try {
            // Errors that are not APIError are replaced by a generic server-error APIError. If
            // handleError itself throws, an error is shown whose button handler is
            // finishWithResult, which closes the screen as cancelled.
            handleError(error instanceof APIError ? (APIError) error : new APIError(getString(R.string.error_server)), AccessFromScreenEnum.MyNextJourneys);
        } catch (Throwable throwable) {
            showError(throwable, this::finishWithResult);
        }
        // A null ride list marks this load as failed for the view model's tracking.
        viewModel.trackRidesShown(null);
    }

    /**
     * Rides and series are deduplicated through HashSet, so equality decides what counts as a
     * duplicate and the original order is not kept; e.g. three rides of which two are equal become
     * a list of two.
     */
    private void handleRidesLoaded(PrescheduledRecurringSeriesRidesResponse response) {
        LOGGER.debug("OnBookPrescheduledRideResponseListener.onResponse() showing scheduled ride details");

        Set<PrescheduledRecurringSeriesRide> uniqueRides = new HashSet<>(response.getPrescheduledRecurringSeriesRides());
        Set<PrescheduledRecurringSeries> uniqueSeries = new HashSet<>(response.getPrescheduledRecurringSeries());
        List<PrescheduledRecurringSeriesRide> rides = new ArrayList<>(uniqueRides);
        List<PrescheduledRecurringSeries> series = new ArrayList<>(uniqueSeries);

        // Whether a pricing message exists picks the adapter's bottom padding in updateRideList,
        // and below, whether the footer and its shadow are shown.
        boolean hasPrice = !TextUtils.isEmpty(response.getPricingMessage());
        updateRideList(series, rides, hasPrice, response.shouldDisableEditRideButton());
        updateRideCount(series, rides);

        if (!TextUtils.isEmpty(response.getPricingMessage())) {
            pricingFooter.setVisibility(View.VISIBLE);
            pricingShadow.setVisibility(View.VISIBLE);
            pricingMessageView.setText(response.getPricingMessage());
        } else {
            pricingFooter.setVisibility(View.GONE);
            pricingShadow.setVisibility(View.GONE);
        }
        // Passing the status info to the view model is what later feeds the getDisplayStatuses
        // observer that drives updateStatusDisplay.
        viewModel.setDisplayStatusInfoList(response.getDisplayStatusInfoList());
        viewModel.trackRidesShown(rides);
    }

    /**
     * A null response goes through the error path as a bare Throwable, which handleRidesError
     * turns into the generic server error.
     */
    private void handleRidesResponse(PrescheduledRecurringSeriesRidesResponse response) {
        if (response != null) {
            handleRidesLoaded(response);
        } else {
            handleRidesError(new Throwable());
        }
    }

    /**
     * Unpacks the request so applyRideChange can ask for a reason first, if the provider requires
     * one.
     */
    private void handleRideChange(CancelRequest cancelRequest) {
        applyRideChange(cancelRequest.getSeriesId(), cancelRequest.getPosition(), cancelRequest.getCancelMulti(),
                cancelRequest.getRideId(), cancelRequest.getSeriesKey(), cancelRequest.getProvider());
    }

    /**
     * The default title text is used only when the request carries no description; a failure
     * reading the description counts as an empty one.
     */
    private void showCancelSingleFlow(CancelRequest cancelRequest) {
        String seriesDescription = ObjectUtils.resolveOrElse(cancelRequest::getDescription, "");
        String defaultDescription = "";
        if (TextUtils.isEmpty(seriesDescription)) {
            defaultDescription = getString(R.string.cancel_ride_dialog_title);
        }
        showSingleRideCancelDialog(cancelRequest.getSeriesId(), cancelRequest.getRideId(), cancelRequest.getSeriesKey(),
                cancelRequest.getCancelReason(), defaultDescription, seriesDescription, cancelRequest.getSource());
    }

    /**
     * Builds the same descriptions as the single-ride flow, but opens the dialog that asks whether
     * to cancel one ride or the whole series.
     */
    private void showCancelSeriesFlow(CancelRequest cancelRequest) {
        String seriesDescription = ObjectUtils.resolveOrElse(cancelRequest::getDescription, "");
        String defaultDescription = "";
        if (TextUtils.isEmpty(seriesDescription)) {
            defaultDescription = getString(R.string.cancel_ride_dialog_title);
        }
        showCancelRecurringDialog(cancelRequest.getSeriesId(), cancelRequest.getRideId(), cancelRequest.getSeriesKey(),
                cancelRequest.getCancelReason(), defaultDescription, seriesDescription, cancelRequest.getSource());
    }

    /**
     * On success the series or the single ride is removed locally, a snackbar confirms it and the
     * empty state is refreshed; nothing is reloaded from the server here. On failure the error
     * goes to a dialog.
     */
    private void handleCancelResult(CancelResult result) {
        if (result.isSuccess()) {
            if (result.isSeriesCancellation()) {
                if (rideAdapter != null)
                    rideAdapter.removeSeries(result.getCancelledSeries());
                RideCancelledSnackBar.make(findViewById(android.R.id.content),
                        R.string.ride_series_cancellation_complete_message).show();
            } else {
                if (rideAdapter != null)
                    rideAdapter.removeRide(result.getCancelledRide());
                RideCancelledSnackBar.make(findViewById(android.R.id.content)).show();
            }

            // Removing the last row must show the empty view, so the check runs after every
            // successful removal.
            updateEmptyState();
        } else {
            LOGGER.debug("CancelPrescheduledRecurringSeriesRideRequest error: " + result.getError());
            showErrorDialog(result.getError(), null);
        }
    }

    private void handleApiError(APIError error) {
        showErrorDialog(error, null);
    }

    /**
     * Providers that need no reason go straight to the view model with a null reason. Otherwise
     * the selection dialog opens, and only a chosen reason continues the flow; its other two
     * callbacks return Unit and do nothing, so closing the dialog that way stops the cancellation.
     */
    private void applyRideChange(@NonNull Long seriesId,
                                 Integer position,
                                 Boolean cancelMulti,
                                 Long rideId,
                                 String seriesKey,
                                 String provider) {
        if (!cancelReasonUseCase.shouldAskForReason(provider)) {
            viewModel.onCancellationReasonSelected(null, seriesId, position, cancelMulti, rideId, seriesKey);
        } else {
            dialogManager.showDialog(this, new CancellationReasonSelectionDialog(this, provider,
                    CancelReasonType.FutureRide,
                    reason -> applyCancellationReason(seriesId, position, cancelMulti, rideId, seriesKey, reason),
                    () -> Unit.INSTANCE,
                    () -> Unit.INSTANCE),
                    AccessibilityUtils.isVoiceOverEnabled());
        }
    }

    /**
     * Returns Unit because it serves as a Kotlin lambda for the reason dialog; it passes the
     * picked reason with the same ids to the view model.
     */
    private Unit applyCancellationReason(Long seriesId,
                                         Integer position,
                                         Boolean cancelMulti,
                                         Long rideId,
                                         String seriesKey,
                                         CancellationReason reason) {
        viewModel.onCancellationReasonSelected(reason, seriesId, position, cancelMulti, rideId, seriesKey);
        return Unit.INSTANCE;
    }

    /**
     * Only an empty adapter, or none, restyles the empty view. The style depends on whether the
     * view model has a ride id and on the selected tab; e.g. with a ride id and selectedTabId 1 it
     * uses IN_RIDE_LIST, while without one and with -1 it uses NOT_IN_RIDE_CALENDAR.
     */
    private void updateEmptyState() {
        int ridesListSize = rideAdapter != null ? rideAdapter.getItemCount() : 0;
        if (ridesListSize <= 0) {
            if (viewModel.getRideId().isPresent()) {
                applyTryBookStyle(selectedTabId == VisibleTab.RIDE_LIST.getValue()
                        ? TryBookRideStyle.IN_RIDE_LIST
                        : TryBookRideStyle.IN_RIDE_CALENDAR);
            } else {
                applyTryBookStyle(selectedTabId == VisibleTab.RIDE_LIST.getValue()
                        ? TryBookRideStyle.NOT_IN_RIDE_LIST
                        : TryBookRideStyle.NOT_IN_RIDE_CALENDAR);
            }

            // The day label is set only while the calendar is visible and has a selected day; in
            // list mode, or with no day selected, null is passed.
            String date = null;
            if (ridesCalendar.getVisibility() == View.VISIBLE) {
                Date selectedDate = ridesCalendar.getSelectedDate();
                if (selectedDate != null) {
                    date = DateFormatter.formatDayDate(selectedDate.getTime());
                }
            }
            CurrencyFormatter.setText(date, dateView);
        }
        emptyContainer.setVisibility(ridesListSize != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Has the DialogInterface click-listener signature so it can be the error dialog's button
     * handler; it ends the screen with RESULT_CANCELED.
     */
    private void finishWithResult(DialogInterface dialog, int which) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The visibility comes from the enum as a plain int, hence the lint suppression. The try
     * button is hidden during a proposal or when prescheduling is not allowed, and otherwise
     * follows the style; the body text only shows when prescheduling is allowed.
     */
    @SuppressLint("WrongConstant")
    private void applyTryBookStyle(TryBookRideStyle style) {
        headerView.setText(style.getHeaderText());
        bodyView.setText(style.getBodyText());
        tryButton.setText(style.getButtonText());
        tryButton.setVisibility(isDuringProposal() || !viewModel.isPreschedulingAllowed() ? View.GONE : style.getTryButtonVisibility());
        bodyView.setVisibility(viewModel.isPreschedulingAllowed() ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space. onRideEditClick also reads this
     * visibility to block edits while loading.
     */
    public void showProgress(boolean show) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        announceLoading(show);
    }

    @Override
    protected void onStart() {
        super.onStart();

        closeActiveDialogOnStart();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.my_next_journeys_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar_my_next_journeys;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    /**
     * The first call builds the adapter, applies any pending selectedDate, attaches it to the list
     * and picks the default tab; later calls only replace its data. In both cases the bottom
     * padding follows hasPrice, and the adapter is fully redrawn.
     */
    public void updateRideList(List<PrescheduledRecurringSeries> prescheduledRecurringSeries,
                               List<PrescheduledRecurringSeriesRide> prescheduledRecurringSeriesRequests,
                               boolean hasPrice, boolean hasEditButton) {
        if (rideAdapter == null) {
            rideAdapter = new PrescheduledRecurringRidesAdapter(this, prescheduledRecurringSeries,
                    prescheduledRecurringSeriesRequests, this, viewModel, hasEditButton);
            if (selectedDate != null) {
                rideAdapter.setSelectedDate(selectedDate);
                // Reset the selected date once it is applied
                selectedDate = null;
            }
            ridesRecycler.setAdapter(rideAdapter);
            // Only the first build sets the empty view here; later responses rely on onTabChanged,
            // updateEmptyState and the cancel handler for it.
            emptyContainer.setVisibility(rideAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            selectDefaultTab();
        } else {
            rideAdapter.setData(prescheduledRecurringSeries, prescheduledRecurringSeriesRequests, true);
        }

        // A pricing footer needs room for its shadow, so the larger shadow height is used; without
        // pricing, the last-item padding is used.
        int bottomShadowHeight = getResources().getDimensionPixelSize(
                hasPrice ? R.dimen.rides_calendar_bottom_shadow_height
                        : R.dimen.rides_calendar_last_item_padding);
        rideAdapter.setBottomPadding(bottomShadowHeight);

        rideAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists must be non-empty for a positive count. For example, 3 rides with no series
     * counts as 0, hides the list and resets the title. The count posted is the deduplicated ride
     * count.
     */
    public void updateRideCount(List<PrescheduledRecurringSeries> prescheduledRecurringSeries, List<PrescheduledRecurringSeriesRide> rides) {
        if (rides != null && !rides.isEmpty() && prescheduledRecurringSeries != null && !prescheduledRecurringSeries.isEmpty()) {
            LOGGER.debug("Prescheduled rides from PrescheduledRidesRequest response: count = " + rides.size());
            ViaRiderApplication.getInstance().getEventBus().post(new NextJourneysCountChangeEvent(rides.size()));

            updateTitle(rides.size());
            ridesRecycler.setVisibility(View.VISIBLE);
        } else {
            LOGGER.debug("Prescheduled rides from PrescheduledRidesRequest response: count = 0");
            ViaRiderApplication.getInstance().getEventBus().post(new NextJourneysCountChangeEvent(0));
            ridesRecycler.setVisibility(View.GONE);
            updateTitle(0);
        }
    }

    /**
     * Zero shows the plain title; any other value goes into the counter title, e.g. 4 fills the
     * counter string with 4.
     */
    private void updateTitle(final int ridesCount) {
        if (ridesCount == 0) {
            titleView.setText(getString(R.string.my_next_journeys_title));
        } else {
            titleView.setText(getString(R.string.my_next_journeys_counter_title, ridesCount));
        }
    }

    /**
     * The source string from the intent is given to the view model before anything is requested.
     * The observers are registered before requestNextRides, and all of them are tied to this
     * activity's lifecycle, so updates are held until it is started.
     */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(NextRidesViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            viewModel.setSource(intent.getStringExtra("via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA"));
        }

        viewModel.getLoading().observe(this, this::showProgress);
        viewModel.getNextRidesResponse().observe(this, this::handleRidesResponse);
        viewModel.getSeriesCancelRequest().observe(this, this::handleRideChange);
        viewModel.getSingleRideCancelEvent().observe(this, this::showCancelSingleFlow);
        viewModel.getSeriesCancelEvent().observe(this, this::showCancelSeriesFlow);
        viewModel.getCancelResult().observe(this, this::handleCancelResult);
        viewModel.getCancelError().observe(this, this::handleApiError);
        viewModel.requestNextRides();
        viewModel.getDisplayStatuses().observe(this, this::updateStatusDisplay);
    }

    /**
     * Code 11 is the edit flow opened from onRideEditClick, and code 13 returns a chosen schedule
     * to the caller. There is no branch for code 16, so the trip-view result only reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK
                    && data.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE")) {
                // Only a RESULT_OK that carries edited rides gets here; the series and the new
                // opening time are optional extras.
                List<PrescheduledRecurringSeriesRide> editedRides = null;
                if (data.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE")) {
                    editedRides = (List<PrescheduledRecurringSeriesRide>) data.getSerializableExtra(
                            "via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE");
                }
                PrescheduledRecurringSeries editedSeries = null;
                if (data.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT")) {
                    editedSeries = (PrescheduledRecurringSeries) data.getSerializableExtra(
                            "via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT");
                }
                // The picker sends the new opening time in seconds; zero or a missing value leaves
                // the selected date alone, while e.g. 60 becomes a Date at 60000 ms.
                Long newOpeningTimeslotsTs = null;
                if (data.hasExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_NEW_OPENING_TIMESLOTS_TS")) {
                    newOpeningTimeslotsTs = data.getLongExtra(
                            "via.rider.activities.MyNextJourneysActivity.EXTRA_NEW_OPENING_TIMESLOTS_TS", 0L);
                }
                if (editedRides != null && editedSeries != null && rideAdapter != null) {
                    if (newOpeningTimeslotsTs != null && newOpeningTimeslotsTs > 0L) {
                        selectedDate = new Date(TimeUnit.SECONDS.toMillis(newOpeningTimeslotsTs));
                        LOGGER.debug("selected date after edit" + selectedDate);
                        rideAdapter.setSelectedDate(selectedDate);
                    }
                    // A full reload is requested, and meanwhile the adapter shows just the edited
                    // series and its rides so the edit is visible right away; the next response
                    // replaces this through setData.
                    viewModel.reloadNextRides();
                    rideAdapter.setData(Collections.singletonList(editedSeries), editedRides, false);
                }
            }
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", true);
            if (data.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")) {
                result.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE",
                        (RideSchedule) data.getSerializableExtra(
                                "via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE"));
            }
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * setupViewModel runs first so that setupTabs can read the visible-tab config from the view
     * model. The views are bound before the first start, when the observers begin delivering, and
     * the title starts with no count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViewModel();

        titleView = toolbarView.findViewById(R.id.toolbar_title);
        emptyContainer = findViewById(R.id.my_next_journeys_empty_container);
        dateView = findViewById(R.id.tvRideDate);
        ridesRecycler = findViewById(R.id.prescheduledRides);
        progressLayout = findViewById(R.id.progressLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ridesRecycler.setLayoutManager(layoutManager);
        bodyView = findViewById(R.id.tvSchedulerMessage);
        tryButton = findViewById(R.id.tvTryItOut);
        headerView = findViewById(R.id.tvSchedulerHeader);
        ridesCalendar = findViewById(R.id.cvCalendar);
        ridesCalendar.setDayClickListener(this);
        pricingMessageView = findViewById(R.id.tvPricingMessage);
        pricingFooter = findViewById(R.id.pricingMessageFooter);
        pricingShadow = findViewById(R.id.pricingMessageShadow);
        displayStatusView = findViewById(R.id.displayStatus);
        firstStatusView = findViewById(R.id.firstStatus);
        secondStatusView = findViewById(R.id.secondStatus);
        Intent intent = getIntent();
        // The date extra is read as epoch milliseconds, and its presence is remembered for
        // showRides.
        if (intent != null && intent.hasExtra("via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA")) {
            selectedDate = new Date(intent.getLongExtra("via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA",
                    System.currentTimeMillis()));
            hasDateFromIntent = true;
        }

        setupTabs();
        updateTitle(0);
    }

    /**
     * The calendar date prefers the adapter's selection; without an adapter it uses the intent
     * date only when one was given, and otherwise none.
     */
    @Override
    public void showRides(List<PrescheduledRecurringSeriesRide> rides) {
        ridesCalendar.setRides(rides, rideAdapter != null ? rideAdapter.getSelectedDate() :
                hasDateFromIntent ? selectedDate : null, null, hasDateFromIntent);
    }

    /**
     * Tapping a selected day filters by that date, and tapping it again to deselect clears the
     * filter with null. The list mode is read before and set again after, so changing the date
     * does not switch the display mode.
     */
    @Override
    public void onDayClicked(@NonNull View view, @NonNull Date date, boolean isToday) {
        LOGGER.debug("CHECK_CALENDAR, On day clicked: " + date + ", isDayViewSelected = " + view.isSelected());
        if (rideAdapter != null) {
            boolean showList = rideAdapter.isListMode();
            Date selectedDate = !view.isSelected() ? null : date;
            rideAdapter.setSelectedDate(selectedDate);
            rideAdapter.setListMode(showList);
            updateEmptyState();
        }
    }

    /**
     * Returns RESULT_OK with the pickup-time flag so the caller can start booking, and turns off
     * the exit animation first.
     */
    public void onTryItOutClick(View view) {
        shouldAnimateExit = false;
        setResult(Activity.RESULT_OK, new Intent().putExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", true));
        finish();
    }

    /**
     * The text is chosen in this order: the default description, then the series description, then
     * a generic confirmation string. The dialog's callback gives the rider's one-ride-or-series
     * choice to handleSeriesCancelChoice.
     */
    private void showCancelRecurringDialog(Long seriesId, Long rideId, String seriesKey,
                                           @Nullable CancellationReason reason,
                                           @Nullable String defaultDescription,
                                           @Nullable String seriesDescription,
                                           @Nullable String source) {
        String description = defaultDescription;
        if (TextUtils.isEmpty(description)) {
            description = TextUtils.isEmpty(seriesDescription)
                    ? getString(R.string.are_you_sure_cancel_prescheduled_ride)
                    : seriesDescription;
        }
        dialogManager.showDialog(this, new CancelRecurringRideDialog(this, description, source,
                cancelAll -> handleSeriesCancelChoice(seriesId, rideId, seriesKey, reason, cancelAll)),
                AccessibilityUtils.isVoiceOverEnabled());
    }

    /**
     * The confirmation is logged for the view model only when the whole series is cancelled;
     * either choice then cancels with the reason picked earlier.
     */
    private Unit handleSeriesCancelChoice(Long seriesId, Long rideId, String seriesKey,
                                          CancellationReason reason, Boolean cancelAll) {
        LOGGER.debug("onRideCancelClick: cancel all events: " + cancelAll +
                " series = " + seriesId + " ride = " + rideId);
        if (cancelAll) {
            viewModel.logCancelConfirmation(seriesKey, rideId, seriesId, "series");
        }
        cancelRide(seriesId, rideId, cancelAll, reason);
        return Unit.INSTANCE;
    }

    /**
     * The text is the series description, or a generic confirmation string when it is empty.
     * Confirming cancels only this ride; declining only writes a debug log.
     */
    private void showSingleRideCancelDialog(Long seriesId, Long rideId, String seriesKey,
                                            @Nullable CancellationReason reason,
                                            @Nullable String defaultDescription,
                                            @Nullable String seriesDescription,
                                            @Nullable String source) {
        String description = TextUtils.isEmpty(seriesDescription)
                ? getString(R.string.are_you_sure_cancel_prescheduled_ride)
                : seriesDescription;
        dialogManager.show(new RideCancelDialog(getApplication(), getString(R.string.cancel_ride_dialog_header),
                description, source,
                () -> handleSingleCancelConfirmed(seriesId, rideId, seriesKey, reason),
                () -> handleSingleCancelDeclined(seriesId, rideId), false));
    }

    /**
     * The confirmation is logged as a single-ride cancellation and a CancelRideLog is written with
     * the current heartbeat ride status before the cancel request is sent.
     */
    private Unit handleSingleCancelConfirmed(Long seriesId, Long rideId, String seriesKey,
                                             CancellationReason reason) {
        LOGGER.debug("onRideCancelClick: cancel single event: yes click: series = "
                + seriesId + " ride = " + rideId);
        viewModel.logCancelConfirmation(seriesKey, rideId, null, "single_ride");
        String rideKey = ObjectUtils.resolveOrNull(() -> idToString(rideId));
        new CancelRideLog(rideKey, HeartBeatManager.getInstance().getRideStatus(),
                CancelRideFlow.PRESCHEDULED_RIDE, false, false).log();
        cancelRide(seriesId, rideId, false, reason);
        return Unit.INSTANCE;
    }

    /**
     * handleSingleCancelConfirmed calls this through resolveOrNull to build the ride key for the
     * cancel log.
     */
    private static String idToString(Long id) {
        return id.toString();
    }

    private static Unit handleSingleCancelDeclined(Long seriesId, Long rideId) {
        LOGGER.debug("onRideCancelClick: cancel single event: no click: series = "
                + seriesId + " ride = " + rideId);
        return Unit.INSTANCE;
    }

    /**
     * Gives the first opening timeslot in seconds; onRideEditClick converts it to milliseconds for
     * the picker.
     */
    private static Long getFirstOpeningTimeslotTs(PrescheduledRecurringSeriesRide ride) {
        return ride.getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
    }

    /**
     * True when the view model has a ride id or the intent sets the proposal flag;
     * applyTryBookStyle then hides the try button.
     */
    private boolean isDuringProposal() {
        return viewModel.getRideId().isPresent()
                || getIntent().getBooleanExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", false);
    }

    /**
     * An empty trip id is ignored; otherwise the multileg route screen opens for that trip.
     */
    @Override
    public void onViewTripClick(String tripId) {
        LOGGER.debug("onViewTripClick: " + tripId);
        if (!TextUtils.isEmpty(tripId)) {
            Intent intent = MultilegRouteActivity.createIntent(this, tripId, null, "multi_providers",
                    null, null, null, null, null, null, "view_trip");
            launchForResult(intent, 16);
        }
    }

    /**
     * Each value is used both as a tab id and as a tab position, which only line up because
     * setupTabs adds the calendar tab first.
     */
    private enum VisibleTab {
        CALENDAR(0),
        RIDE_LIST(1);

        private int value;

        VisibleTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds the header, body and button strings for the empty view, and whether its try button
     * shows. The IN_RIDE variants hide the button and use the in-ride explanation body; the LIST
     * variants use the list headers.
     */
    private enum TryBookRideStyle {
        NOT_IN_RIDE_CALENDAR(R.string.scheduled_rides_no_rides_for_this_day_header,
                R.string.scheduled_rides_no_rides_for_this_day_body,
                R.string.scheduled_rides_no_rides_for_this_day_try,
                View.VISIBLE),
        IN_RIDE_CALENDAR(R.string.scheduled_rides_no_rides_for_this_day_header,
                R.string.scheduled_rides_explanation_in_ride_default,
                R.string.scheduled_rides_try_it_out,
                View.GONE),
        NOT_IN_RIDE_LIST(R.string.scheduled_rides_no_rides_for_this_day_header_list,
                R.string.scheduled_rides_no_rides_for_this_day_body_list,
                R.string.scheduled_rides_try_it_out,
                View.VISIBLE),
        IN_RIDE_LIST(R.string.scheduled_rides_no_rides_for_this_day_header_list,
                R.string.scheduled_rides_explanation_in_ride_default,
                R.string.scheduled_rides_try_it_out,
                View.GONE);

        private int mHeaderText;
        private int mBodyText;
        private int mButtonText;
        private int mTryButtonVisibility;

        TryBookRideStyle(@StringRes int headerText, @StringRes int bodyText,
                         @StringRes int buttonText, int tryButtonVisibility) {
            mHeaderText = headerText;
            mBodyText = bodyText;
            mButtonText = buttonText;
            mTryButtonVisibility = tryButtonVisibility;
        }

        public int getBodyText() {
            return mBodyText;
        }

        public int getButtonText() {
            return mButtonText;
        }

        public int getHeaderText() {
            return mHeaderText;
        }

        public int getTryButtonVisibility() {
            return mTryButtonVisibility;
        }
    }
}
