/*
 * Carries a single toggled state that is set once by the constructor.
 */
package via.rider.eventbus.event;

public class ToggleFlag {

    private boolean toggled;

    public ToggleFlag(boolean toggled) {
        this.toggled = toggled;
    }
}
