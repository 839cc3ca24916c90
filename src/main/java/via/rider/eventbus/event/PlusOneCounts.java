/*
 * Builds PlusOneData from just two counts; the other counts are zero and all type lists stay null.
 */
package via.rider.eventbus.event;

public class PlusOneCounts extends PlusOneData {

    public PlusOneCounts(int firstScreen, int secondScreen) {
        super(firstScreen, secondScreen);
    }
}
