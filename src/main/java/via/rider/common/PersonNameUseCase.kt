/*
 * Formats a person's full name through the profile_user_name string. The last name is passed first
 * when the app configuration asks for swapped names.
 */
package via.rider.common

import android.content.res.Resources
import isleofman.rider.R
import via.rider.frontend.entity.person.PersonName
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Formats a person's full name, last name first where the configuration says so.
 */
class PersonNameUseCase(
    private val resources: Resources,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
) {

    fun getFormattedName(personName: PersonName): String {
        // A missing configuration map counts as no swap, because only a true result enables it.
        val swap = localRiderConfigurationRepository.appConfigurationMap?.shouldSwapFirstLastNames() == true
        return if (swap) {
            resources.getString(R.string.profile_user_name, personName.lastName, personName.firstName)
        } else {
            resources.getString(R.string.profile_user_name, personName.firstName, personName.lastName)
        }
    }
}
