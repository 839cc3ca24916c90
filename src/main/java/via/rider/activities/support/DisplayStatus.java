package via.rider.activities.support;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.SupportActionParameters;
import via.rider.frontend.entity.support.SupportActionType;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * The support email addresses shown to the rider: the one of a support action, or the configured
 * default one. An address that is not known is "".
 */
public class DisplayStatus {

    private static final String MAILTO = "mailto:";

    /**
     * The address of an email action, taken from its url ("mailto:" is dropped).
     */
    public static String getPlatformsEmail(@Nullable SupportAction action) {
        if (action == null || action.getActionInfo().getActionListType() != SupportActionType.ActionTypeEmail) {
            return "";
        }
        SupportActionParameters parameters = action.getActionInfo().getActionParameters();
        if (parameters == null || parameters.getUrl() == null) {
            return "";
        }
        String url = parameters.getUrl();
        return url.startsWith(MAILTO) ? url.substring(MAILTO.length()) : url;
    }

    /**
     * The default email option of the rider configuration, else its first email option.
     */
    public static String getDefaultEmail(@Nullable LocalRiderConfigurationRepository repository) {
        ContactSupportConfigurations configurations = repository != null ? repository.getContactSupportConfigurations() : null;
        if (configurations == null || configurations.getContactSupportItems() == null) {
            return "";
        }
        ContactSupportItem emailDetails = configurations.getContactSupportItems().getEmailDetails();
        if (emailDetails == null) {
            return "";
        }
        String first = "";
        for (ContactSupportItemOption option : emailDetails.getOptions()) {
            if (option.getMail() == null || option.getMail().isEmpty()) {
                continue;
            }
            if (option.isDefault()) {
                return option.getMail();
            }
            if (first.isEmpty()) {
                first = option.getMail();
            }
        }
        return first;
    }
}
