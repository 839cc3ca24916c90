/*
 * Returns the splash view model's fully qualified class name as a string.
 */
package via.rider.features.splash;

public final class SplashViewModelClassNames {

    public static String getViewModelClassName() {
        return "via.rider.features.splash.SplashViewModel";
    }

}
