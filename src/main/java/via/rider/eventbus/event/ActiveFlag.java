/*
 * Carries one boolean state that is set by the only constructor and has no setter.
 */
package via.rider.eventbus.event;

public class ActiveFlag {

    private boolean active;

    public ActiveFlag(boolean active) {
        this.active = active;
    }
}
