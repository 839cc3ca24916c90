/*
 * Dagger factory that supplies the splash view model's class name.
 */
package via.rider.features.splash;

public final class SplashViewModelClassNameProvider implements dagger.internal.Factory<String> {
    
    @Override
    public String get() {
        return provideViewModelClassName();
    }

    public static String provideViewModelClassName() {
        // Fails if the supplied name is null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(SplashViewModelClassNames.getViewModelClassName());
    }
}
