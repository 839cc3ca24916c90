/*
 * Callback that receives the SplashActivityKt instance once the splash is ready.
 */
package via.rider.features.splash;

public interface SplashCallback {

    void onSplashReady(SplashActivityKt act);

}
