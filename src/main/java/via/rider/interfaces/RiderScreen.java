/*
 * Support screens report the rider's picks to their host through these callbacks, each passing the
 * chosen account item, legal link, option or action.
 */
package via.rider.interfaces;

import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLink;

/**
 * Actions of the support screens.
 */
public interface RiderScreen {

    /**
     * The status arrives as a bare int, and no constants for it are defined here.
     */
    void onStatusChanged(int status);

    void onHelpCenterClick();

    void onAccountAction(ContactSupportItem supportItem);

    void onFeedbackAccountAction(ContactSupportLegalItemLink legalLinkItem);

    void onSupportAccountEvent(ContactSupportItemOption option);

    void onSupportActionClick(SupportAction action);
}
