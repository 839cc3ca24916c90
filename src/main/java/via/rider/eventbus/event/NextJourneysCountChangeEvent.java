package via.rider.eventbus.event;

/**
 * Carries the new number of upcoming journeys.
 */
public class NextJourneysCountChangeEvent {

    private final int count;

    public NextJourneysCountChangeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
