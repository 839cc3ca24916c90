package via.rider.model;

/**
 * How the rider chose the pickup and the dropoff, kept for the analytics of the ride request.
 */
public class RequestedPickupDropoffEvent {

    private static final RequestedPickupDropoffEvent INSTANCE = new RequestedPickupDropoffEvent();

    private String pickupSelectionSource;
    private String pickupSelectionOption;
    private String dropoffSelectionSource;
    private String dropoffSelectionOption;

    /**
     * The one instance that the analytics of the current ride request read.
     */
    public static RequestedPickupDropoffEvent getFromAnalyticsContext() {
        return INSTANCE;
    }

    public void setPickupSelectionOption(String source, String option) {
        this.pickupSelectionSource = source;
        this.pickupSelectionOption = option;
    }

    public void setDropoffSelectionOption(String source, String option) {
        this.dropoffSelectionSource = source;
        this.dropoffSelectionOption = option;
    }
}
