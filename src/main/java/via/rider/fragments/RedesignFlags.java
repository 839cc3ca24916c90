package via.rider.fragments;

/**
 * Which design the launch screens use.
 */
public final class RedesignFlags {

    /**
     * The redesigned launch screens: the logo animation leads to the welcome screen, content fits
     * inside the system bars.
     */
    public static boolean isRedesignEnabled() {
        return true;
    }
}
