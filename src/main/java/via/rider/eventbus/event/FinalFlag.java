/*
 * Holds one immutable boolean, assigned once in the constructor and never reassigned.
 */
package via.rider.eventbus.event;

public class FinalFlag {

    private final boolean flag;

    public FinalFlag(boolean flag) {
        this.flag = flag;
    }



}
