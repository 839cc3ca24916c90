/*
 * Carries a single enabled state that is given at construction and has no setter.
 */
package via.rider.eventbus.event;

public class EnabledFlag {

    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
