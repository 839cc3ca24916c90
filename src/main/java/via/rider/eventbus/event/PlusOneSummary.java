/*
 * A PlusOneData subtype that forwards both constructors: two screen counts with the rest zero, or
 * four PlusOneType lists whose passenger counts are computed.
 */
package via.rider.eventbus.event;

import java.util.List;

import via.rider.frontend.entity.rider.PlusOneType;

public class PlusOneSummary extends PlusOneData {

    public PlusOneSummary(int customersRideScreen, int customersPlusOneXYZScreen) {
        super(customersRideScreen, customersPlusOneXYZScreen);
    }

    public PlusOneSummary(List<PlusOneType> one, List<PlusOneType> two, List<PlusOneType> three, List<PlusOneType> four) {
        super(one, two, three, four);
    }


}
