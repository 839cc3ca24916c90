package via.rider.model.support;

import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.AccountSupport;
import via.rider.frontend.entity.support.account.ContactSupportItem;

/**
 * A help center entry holding one of: a support action, a contact support item or a legal
 * section. Support action rows show their separator line.
 */
public class SupportActionItem implements SupportListItem {

    private SupportAction supportAction;
    private ContactSupportItem contactSupportItem;
    private AccountSupport accountSupport;
    private boolean lineVisible;

    public SupportActionItem(boolean lineVisible, SupportAction supportAction) {
        this.lineVisible = lineVisible;
        this.supportAction = supportAction;
    }

    public SupportActionItem(ContactSupportItem contactSupportItem) {
        this.contactSupportItem = contactSupportItem;
    }

    public SupportActionItem(AccountSupport accountSupport) {
        this.accountSupport = accountSupport;
    }

    public SupportAction getSupportAction() {
        return supportAction;
    }

    public ContactSupportItem getContactSupportItem() {
        return contactSupportItem;
    }

    public AccountSupport getAccountSupport() {
        return accountSupport;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }
}
