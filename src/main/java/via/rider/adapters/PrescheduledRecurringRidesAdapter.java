/*
 * Keeps the rider's prescheduled recurring rides and their series, and shows a filtered,
 * time-sorted subset in a RecyclerView built from code. setData, removeRide and removeSeries edit
 * the two master lists, and setSelectedDate and setListMode change the filter. All of them call
 * refresh, except a removal whose id is not found. refresh rebuilds shownRides, redraws the list
 * and hands the listener a copy of every ride. Binding finds each shown ride's series either by
 * its series id or by its position among the rides; a row without a series gets no edit or cancel
 * button, and taps go to the RideClickListener.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import via.rider.activities.nextrides.NextRidesViewModel;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.frontend.entity.ride.RideTask;
import via.rider.util.DateFormatter;

/**
 * The rider's upcoming prescheduled rides, by pickup time. In list mode every ride is shown;
 * otherwise only the rides of the selected day. A ride names its series; a ride that does not
 * is taken in series order: the first series' ridesNumber rides, then the next series' rides,
 * and so on.
 */
public class PrescheduledRecurringRidesAdapter extends RecyclerView.Adapter<PrescheduledRecurringRidesAdapter.RideViewHolder> {

    /**
     * Passed as the origin of every cancel tap from these rows.
     */
    private static final String CANCEL_ORIGIN = "next_rides";

    private final Context context;
    private final RideClickListener listener;
    private final boolean hasEditButton;
    /**
     * Master list of series. Its order matters for rides without a series id, which findSeriesOf
     * matches by cumulative ridesNumber.
     */
    private final List<PrescheduledRecurringSeries> series = new ArrayList<>();
    /**
     * Master list of every ride, in the order added. A ride's index here is what findSeriesOf uses
     * when the ride has no series id.
     */
    private final List<PrescheduledRecurringSeriesRide> rides = new ArrayList<>();
    /**
     * The rides that pass the current filter, sorted by start time; adapter positions index into
     * this list only.
     */
    private final List<PrescheduledRecurringSeriesRide> shownRides = new ArrayList<>();
    /**
     * Null means no day filter, so every ride is shown.
     */
    private Date selectedDate;
    /**
     * When true, the day filter is ignored even if a date is selected.
     */
    private boolean listMode = false;
    /**
     * Extra bottom padding in pixels, added to the last shown row only.
     */
    private int bottomPadding;

    public PrescheduledRecurringRidesAdapter(Context context, List<PrescheduledRecurringSeries> series,
                                             List<PrescheduledRecurringSeriesRide> rides, RideClickListener listener,
                                             NextRidesViewModel viewModel, boolean hasEditButton) {
        this.context = context;
        this.listener = listener;
        this.hasEditButton = hasEditButton;
        // listener must be assigned before this call, because setData ends in refresh, which calls
        // listener.showRides.
        setData(series, rides, true);
    }

    /**
     * Sets the series and rides. With replace false, the given series and rides take the place of
     * those with the same ids and the others stay.
     */
    public void setData(List<PrescheduledRecurringSeries> newSeries, List<PrescheduledRecurringSeriesRide> newRides,
                        boolean replace) {
        // Replace mode drops everything first, so the result is exactly the given lists. Merge
        // mode keeps the stored items whose ids are not in the new lists.
        if (replace) {
            series.clear();
            rides.clear();
        }
        if (newSeries != null) {
            for (PrescheduledRecurringSeries item : newSeries) {
                // The lookup runs against the list as it grows, so duplicate ids within newSeries
                // collapse. With series ids 7, 9, 7 the list ends with two entries, and the second
                // 7 is in the first slot.
                replaceOrAdd(series, item, findSeriesIndex(item.getId()));
            }
        }
        if (newRides != null) {
            for (PrescheduledRecurringSeriesRide ride : newRides) {
                replaceOrAdd(rides, ride, findRideIndex(ride.getId()));
            }
        }
        // One refresh after both lists are merged, not one per item.
        refresh();
    }

    /**
     * index is the slot of an item with the same id, or -1 to append.
     */
    private static <T> void replaceOrAdd(List<T> list, T item, int index) {
        if (index >= 0) {
            list.set(index, item);
        } else {
            list.add(item);
        }
    }

    private int findSeriesIndex(long id) {
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private int findRideIndex(long id) {
        for (int i = 0; i < rides.size(); i++) {
            if (rides.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null id, or an id not in rides, does nothing and skips the refresh.
     */
    public void removeRide(Long rideId) {
        int index = rideId != null ? findRideIndex(rideId) : -1;
        if (index >= 0) {
            rides.remove(index);
            refresh();
        }
    }

    public void removeSeries(Long seriesId) {
        int index = seriesId != null ? findSeriesIndex(seriesId) : -1;
        if (index < 0) {
            return;
        }
        PrescheduledRecurringSeries removed = series.get(index);
        // ArrayList.removeIf tests every ride before removing any, so the series lookup by
        // position still holds.
        rides.removeIf(ride -> findSeriesOf(ride) == removed);
        // The series is removed only after its rides, since findSeriesOf needs it still in the
        // list to match them; rides matched by position are removed as well as those matched by
        // series id.
        series.remove(index);
        refresh();
    }

    @Nullable
    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
        refresh();
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        refresh();
    }

    /**
     * Only stored; it takes effect the next time the last row is bound.
     */
    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * List mode or no selected date shows every ride. Otherwise only rides whose start falls on
     * the selected day are shown, so in day mode rides without a start time drop out.
     */
    private void refresh() {
        shownRides.clear();
        for (PrescheduledRecurringSeriesRide ride : rides) {
            if (listMode || selectedDate == null || isOnSelectedDay(ride)) {
                shownRides.add(ride);
            }
        }
        // Sorts by start seconds, ascending, with rides that have no start time last. ArrayList
        // sort is stable, so rides with equal times keep their master-list order.
        shownRides.sort(Comparator.comparing(PrescheduledRecurringRidesAdapter::getStartTs, Comparator.nullsLast(Comparator.naturalOrder())));
        notifyDataSetChanged();
        // The listener gets a copy of all the rides, not only the shown ones.
        listener.showRides(new ArrayList<>(rides));
    }

    private boolean isOnSelectedDay(PrescheduledRecurringSeriesRide ride) {
        Long startTs = getStartTs(ride);
        if (startTs == null) {
            return false;
        }
        Calendar rideDay = Calendar.getInstance();
        // The start is in seconds; multiplying by 1000 gives the milliseconds Calendar takes.
        rideDay.setTimeInMillis(startTs * 1000);
        Calendar selectedDay = Calendar.getInstance();
        selectedDay.setTime(selectedDate);
        // Same calendar day in the default time zone: both year and day of year must match, so day
        // 45 of one year is not day 45 of the next.
        return rideDay.get(Calendar.YEAR) == selectedDay.get(Calendar.YEAR)
                && rideDay.get(Calendar.DAY_OF_YEAR) == selectedDay.get(Calendar.DAY_OF_YEAR);
    }

    @Nullable
    private static Long getStartTs(PrescheduledRecurringSeriesRide ride) {
        PrescheduledRecurringSeriesRideDetails details = ride.getPrescheduledRecurringSeriesRideDetails();
        // The start time is the details' first opening time slot, or null when there are no
        // details.
        return details != null ? details.getFirstOpeningTimeSlotsTs() : null;
    }

    @Nullable
    private PrescheduledRecurringSeries findSeriesOf(PrescheduledRecurringSeriesRide ride) {
        Long seriesId = ride.getPrescheduledRecurringSeriesId();
        if (seriesId != null) {
            int index = findSeriesIndex(seriesId);
            // A series id that is not among the loaded series gives null, which hides the row's
            // buttons.
            return index >= 0 ? series.get(index) : null;
        }
        // Without a series id, the ride's index in rides picks its series: the series take
        // consecutive blocks of ridesNumber rides, in list order. With ridesNumber 2 then 3,
        // indices 0–1 map to the first series and 2–4 to the second.
        int rideIndex = findRideIndex(ride.getId());
        int end = 0;
        for (PrescheduledRecurringSeries item : series) {
            end += item.getRidesNumber();
            if (rideIndex < end) {
                return item;
            }
        }
        // An index past the sum of all ridesNumber values falls to the last series; the result is
        // null only when there are no series.
        return series.isEmpty() ? null : series.get(series.size() - 1);
    }

    @Override
    public int getItemCount() {
        return shownRides.size();
    }

    @NonNull
    @Override
    public RideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RideViewHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RideViewHolder holder, int position) {
        PrescheduledRecurringSeriesRide ride = shownRides.get(position);
        PrescheduledRecurringSeries rideSeries = findSeriesOf(ride);
        PrescheduledRecurringSeriesRideDetails details = ride.getPrescheduledRecurringSeriesRideDetails();
        Long startTs = getStartTs(ride);
        // With no start time both parts are skipped and the text is empty.
        holder.timeView.setText(startTs != null
                ? DateFormatter.formatDayDate(startTs * 1000) + ", " + DateFormatter.formatTime(startTs) : "");
        // Pickup and dropoff descriptions are joined by an arrow, and any missing one becomes an
        // empty string.
        holder.addressView.setText(details != null
                ? getDescription(details.getPickup()) + " \u2192 " + getDescription(details.getDropoff()) : "");
        // Edit shows only when the adapter was built with hasEditButton and a series was found.
        // Cancel needs only the series.
        holder.editButton.setVisibility(hasEditButton && rideSeries != null ? CustomButton.VISIBLE : CustomButton.GONE);
        // Handlers are reset on every bind because holders are reused; each lambda captures this
        // bind's ride and series.
        holder.editButton.setOnClickListener(v -> listener.onRideEditClick(rideSeries, ride));
        holder.cancelButton.setVisibility(rideSeries != null ? CustomButton.VISIBLE : CustomButton.GONE);
        holder.cancelButton.setOnClickListener(v -> listener.onRideCancelClick(rideSeries, ride, CANCEL_ORIGIN));
        // A row tap passes the ride id, as a string, as the trip id.
        holder.itemView.setOnClickListener(v -> listener.onViewTripClick(String.valueOf(ride.getId())));
        // Only the last shown row gets bottomPadding. The padding is built from the holder's base
        // padding, not its current padding, so a recycled row does not grow on each bind.
        int bottom = position == shownRides.size() - 1 ? bottomPadding : 0;
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingRight(), holder.padding + bottom);
    }

    private static String getDescription(@Nullable RideTask task) {
        // Any missing link among task, location and description yields an empty string.
        if (task == null || task.getLocation() == null || task.getLocation().getDescription() == null) {
            return "";
        }
        return task.getLocation().getDescription();
    }

    static class RideViewHolder extends RecyclerView.ViewHolder {
        final CustomTextView timeView;
        final CustomTextView addressView;
        final CustomButton editButton;
        final CustomButton cancelButton;
        final int padding;

        RideViewHolder(LinearLayout row) {
            super(row);
            Context context = row.getContext();
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Kept as the base padding, so binding can rebuild the bottom padding from it.
            padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_16);
            row.setPadding(padding, padding, padding, padding);
            timeView = new CustomTextView(context);
            row.addView(timeView);
            addressView = new CustomTextView(context);
            row.addView(addressView);
            // Edit and cancel sit in their own row, aligned to the end.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            editButton = new CustomButton(context);
            editButton.setText(R.string.edit_ride);
            buttons.addView(editButton);
            cancelButton = new CustomButton(context);
            cancelButton.setText(R.string.option_cancel_ride);
            buttons.addView(cancelButton);
            row.addView(buttons);
        }
    }

    /**
     * What the rider does on a ride row.
     */
    public interface RideClickListener {
        void onRideEditClick(@NonNull PrescheduledRecurringSeries series, @NonNull PrescheduledRecurringSeriesRide ride);

        void onRideCancelClick(@NonNull PrescheduledRecurringSeries series, @NonNull PrescheduledRecurringSeriesRide ride,
                               String origin);

        void onViewTripClick(String tripId);

        /**
         * Called with all the rides whenever they change, for the calendar to mark their days.
         */
        void showRides(List<PrescheduledRecurringSeriesRide> rides);
    }
}
