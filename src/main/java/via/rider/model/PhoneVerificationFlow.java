package via.rider.model;

/**
 * Where the phone verification was started from.
 */
public enum PhoneVerificationFlow {
    PHONE_NUMBER_SCREEN,
    CREATE_PROFILE,
    EDIT_PROFILE
}
