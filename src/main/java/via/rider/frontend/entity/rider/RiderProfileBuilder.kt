/*
 * Factory that passes optional rider profile fields straight into a RiderProfile, using null as
 * each default.
 */
package via.rider.frontend.entity.rider

import java.util.HashMap
import kotlin.jvm.JvmStatic
import via.rider.frontend.entity.person.ContactDetails
import via.rider.frontend.entity.person.PersonName
import via.rider.frontend.entity.rider.configurations.HiddenAccountFields

class RiderProfileBuilder {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun build(personName: PersonName? = null,
                  contactDetails: ContactDetails?,
                  marketingText: String? = null,
                  isWavRequired: Boolean? = null,
                  disabledAccountFields: List<DisabledAccountFields>? = null,
                  hiddenAccountFields: List<HiddenAccountFields>? = null,
                  riderConsent: HashMap<String, String>? = null): RiderProfile {
            // Arguments are passed in declaration order without checks, so nulls reach
            // RiderProfile unchanged.
            return RiderProfile(
                personName,
                contactDetails,
                marketingText,
                isWavRequired,
                disabledAccountFields,
                hiddenAccountFields,
                riderConsent
            )
        }
    }
}
