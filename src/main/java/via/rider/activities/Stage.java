package via.rider.activities;

/**
 * The step of the account's setup that analytics events report.
 */
public enum Stage {
    PROFILE_ADD
}
