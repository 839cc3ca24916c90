package via.rider.features.splash;

/**
 * The activity component's injector of the splash screen.
 */
public interface SplashInjector extends SplashActivityKt_GeneratedInjector {
}
