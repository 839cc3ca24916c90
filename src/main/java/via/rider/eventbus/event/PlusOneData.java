/*
 * Holds up to four passenger counts, each optionally with the list of PlusOneType entries it was
 * derived from. One constructor takes the first two counts directly, leaves the third and fourth
 * at zero and leaves every list null. The other derives each count from its list through
 * PlusOneManager.countPassengers and keeps the lists. Counts are final once built, while the lists
 * are stored by reference, so later changes to a caller's list show through the getters.
 */
package via.rider.eventbus.event;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.managers.PlusOneManager;

public class PlusOneData {

    private final int firstCount;
    private final int secondCount;
    private final int thirdCount;
    private final int fourthCount;

    private List<PlusOneType> firstTypes;
    private List<PlusOneType> secondTypes;
    private List<PlusOneType> thirdTypes;
    private List<PlusOneType> fourthTypes;



    /**
     * This counts-only path leaves every type getter returning null, so callers must check before
     * iterating.
     */
    public PlusOneData(int rideScreen, int plusOneXYZScreen) {
        this.firstCount = rideScreen;
        this.secondCount = plusOneXYZScreen;
        this.thirdCount = 0;
        this.fourthCount = 0;
    }

    public int getFourthCount() {
        return fourthCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public List<PlusOneType> getFourthTypes() {
        return fourthTypes;
    }

    public List<PlusOneType> getSecondTypes() {
        return secondTypes;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public List<PlusOneType> getThirdTypes() {
        return thirdTypes;
    }

    public List<PlusOneType> getFirstTypes() {
        return firstTypes;
    }

    public PlusOneData(List<PlusOneType> firstTypes, List<PlusOneType> secondTypes,
                       List<PlusOneType> thirdTypes, List<PlusOneType> fourthTypes) {

        // Each count is computed once here, so a list changed afterwards no longer matches its
        // stored count.
        this.firstCount = PlusOneManager.countPassengers(firstTypes);
        this.secondCount = PlusOneManager.countPassengers(secondTypes);
        this.thirdCount = PlusOneManager.countPassengers(thirdTypes);
        this.fourthCount = PlusOneManager.countPassengers(fourthTypes);

        this.firstTypes = firstTypes;
        this.secondTypes = secondTypes;
        this.thirdTypes = thirdTypes;
        this.fourthTypes = fourthTypes;
    }

}
