package via.rider.features.splash;

/**
 * Injects the members of {@link SplashActivityKt}.
 */
public interface SplashActivityKt_GeneratedInjector {
    void injectSplashActivityKt(SplashActivityKt activity);
}
