/*
 * Holds two boolean values; with the no-argument constructor, both stay false by field defaults.
 */
package via.rider.eventbus.event;

public class BooleanPair {

    public BooleanPair(boolean first, boolean second) {

        this.first = first;
        this.second = second;
    }

    public BooleanPair(){

    }
    boolean first = false;
    private boolean second;


}
