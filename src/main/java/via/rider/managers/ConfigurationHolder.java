/*
 * Lazily creates one shared instance that holds a single AccountCreationListener, so one part of
 * the app can set it and another can read it later.
 */
package via.rider.managers;

import via.rider.interfaces.AccountCreationListener;

public class ConfigurationHolder {
    private static ConfigurationHolder instance;
    private AccountCreationListener callback;

    public static ConfigurationHolder getInstance() {
        if (instance == null) {
            instance = new ConfigurationHolder();
        }
        return instance;
    }

    public AccountCreationListener getCallback() {
        return callback;
    }

    public void setCallback(AccountCreationListener callback) {
        this.callback = callback;
    }
}
