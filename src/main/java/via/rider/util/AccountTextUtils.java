package via.rider.util;

import androidx.annotation.Nullable;

import via.rider.frontend.response.GetAccountResponse;

/**
 * Texts about the rider's pass and credit, read from the account response.
 */
public class AccountTextUtils {

    /**
     * The pass name as the server names it in the account's subscription info, or "" while no
     * account is loaded.
     */
    public static String getPassName(@Nullable GetAccountResponse account) {
        if (account == null || account.getBuySubscriptionInfo() == null || account.getBuySubscriptionInfo().getMenuName() == null) {
            return "";
        }
        return account.getBuySubscriptionInfo().getMenuName();
    }

    public static String getDisplayName(@Nullable GetAccountResponse account) {
        return getPassName(account);
    }

    /**
     * The ride credit screen suggests the pass by its name.
     */
    public static String formatCreditHint(@Nullable GetAccountResponse account) {
        return getPassName(account);
    }
}
