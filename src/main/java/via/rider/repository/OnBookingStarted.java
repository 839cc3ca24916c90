package via.rider.repository;

/**
 * Told when a booking request has been sent.
 */
public interface OnBookingStarted {

    /**
     * @param withoutOpeningTimeslot true when the booked ride has no opening timeslot
     */
    void onBookingStarted(boolean withoutOpeningTimeslot);
}
