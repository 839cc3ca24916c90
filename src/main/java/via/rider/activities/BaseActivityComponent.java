package via.rider.activities;

/**
 * Injects the members of {@link BaseActivity} for screens without an injector of their own.
 */
public interface BaseActivityComponent {
    void injectBaseActivity(BaseActivity activity);
}
