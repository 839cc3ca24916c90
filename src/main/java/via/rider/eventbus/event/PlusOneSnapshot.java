/*
 * A PlusOneData subtype that forwards both parent constructors unchanged: either two raw counts,
 * or four type lists from which the counts are derived.
 */
package via.rider.eventbus.event;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;

public class PlusOneSnapshot extends PlusOneData {

    public PlusOneSnapshot(int rideScreen, int plusOneXYZScreen) {
        super(rideScreen, plusOneXYZScreen);
    }

    public PlusOneSnapshot(List<PlusOneType> one, List<PlusOneType> two, List<PlusOneType> three, List<PlusOneType> four) {
        super(one, two, three, four);
    }
}
