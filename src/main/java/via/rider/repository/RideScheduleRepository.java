/*
 * Holds the picked ride schedule in memory only, in one instance shared through getInstance, so it
 * is lost when the process ends. Both clear and save(null) leave it empty.
 */
package via.rider.repository;

import androidx.annotation.Nullable;

import via.rider.components.timepicker.timeslots.RideSchedule;

/**
 * The schedule the rider picked for the ride being booked, kept for this process.
 */
public class RideScheduleRepository {

    private static RideScheduleRepository sInstance;

    @Nullable
    private RideSchedule rideSchedule;

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized RideScheduleRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RideScheduleRepository();
        }
        return sInstance;
    }

    public void save(@Nullable RideSchedule rideSchedule) {
        this.rideSchedule = rideSchedule;
    }

    @Nullable
    public RideSchedule getRideSchedule() {
        return rideSchedule;
    }

    public boolean hasRideSchedule() {
        return rideSchedule != null;
    }

    public void clear() {
        rideSchedule = null;
    }
}
