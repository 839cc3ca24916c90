/*
 * Maps each wire name to a constant in both directions: getActionName() gives what Jackson writes,
 * and fromActionName() is what Jackson calls when reading.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * What an announcement button does, by the action name the server sends.
 */
public enum AnnouncementButtonAction {
    ACCEPT_TERMS_AND_CONDITIONS("accept_terms_and_conditions"),
    CANCEL_PRESCHEDULED_RIDE("cancel_prescheduled_ride"),
    /**
     * The wire name for dismissing is "ok", not a name built from the constant, and OPEN_SSO_LOGIN
     * below is sent as "open_login_integration".
     */
    DISMISS("ok"),
    OPEN_LOGIN_SCREEN("open_login_screen"),
    OPEN_MAIL("open_mail"),
    OPEN_PURCHASE_CREDIT("open_purchase_credit"),
    OPEN_SSO_LOGIN("open_login_integration"),
    OPEN_SUBSCRIPTION_FORM("open_subscription_form"),
    OPEN_URL("open_url"),
    OPEN_WEBVIEW("open_webview"),
    RESEND_EMAIL("resend_email"),
    TRIGGER_DELETE_ACCOUNT("trigger_delete_account");

    private final String actionName;

    AnnouncementButtonAction(String actionName) {
        this.actionName = actionName;
    }

    @JsonValue
    public String getActionName() {
        return actionName;
    }

    /**
     * Null for an action this client does not know.
     */
    @JsonCreator
    public static AnnouncementButtonAction fromActionName(String actionName) {
        // Scans every constant and ignores case, so "OPEN_URL" and "open_url" both give OPEN_URL.
        // A null name matches nothing, since equalsIgnoreCase(null) is false.
        for (AnnouncementButtonAction action : values()) {
            if (action.actionName.equalsIgnoreCase(actionName)) {
                return action;
            }
        }
        return null;
    }
}
