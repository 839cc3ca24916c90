/*
 * Holds one status boolean, read through getStatus or the package-visible field.
 */
package via.rider.eventbus.event;

public class StatusFlag {
    boolean status;

    public StatusFlag(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
