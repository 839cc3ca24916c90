package via.rider.activities;

/**
 * Injects the internal dependencies of {@link LoginActivity}.
 */
public interface LoginActivityInjector {

    /**
     * Fills the injected members of the given LoginActivity instance.
     */
    void inject(LoginActivity loginActivity);
}
