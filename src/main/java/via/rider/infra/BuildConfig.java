package via.rider.infra;

/**
 * Build constants of the infra module. This is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
