package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * Announcements of the rider configuration; kept and passed on whole, no field is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ConfigurationAnnouncements : Serializable
