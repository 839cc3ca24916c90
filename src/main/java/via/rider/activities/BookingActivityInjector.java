package via.rider.activities;

/**
 * Marks the activity component as the one the booking screens are injected from.
 */
public interface BookingActivityInjector {
}
