package via.rider.eventbus.event;

/**
 * Posted when the account data should be shown again, e.g. after the e-mail was verified.
 */
public class AccountRefreshEvent {
}
