/*
 * Builds a display name by filling the profile_user_name string resource with first and last name,
 * swapping the order when the app configuration map asks for it. When no configuration map is
 * stored, first name comes first.
 */
package via.rider.util;

import android.content.Context;

import isleofman.rider.R;

import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.configurations.AppConfigurationMap;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Formatter class for building full user name string
 */

public class PersonNameFormatter {

    public static String formatUserName(
            Context context,
            LocalRiderConfigurationRepository localRiderConfigurationRepository,
            PersonName personName) {
        AppConfigurationMap appConfig = localRiderConfigurationRepository.getAppConfigurationMap();
        // With first name F and last name L, a swapping configuration passes (L, F) to the
        // resource; otherwise it passes (F, L).
        return appConfig != null && appConfig.shouldSwapFirstLastNames() ?
                context.getString(R.string.profile_user_name, personName.getLastName(),
                        personName.getFirstName()) :
                context.getString(R.string.profile_user_name, personName.getFirstName(),
                        personName.getLastName());
    }
}
