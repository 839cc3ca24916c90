package via.rider.frontend.entity.rider

import com.fasterxml.jackson.annotation.JsonProperty

/**
 *
 *  ApiConfig: represents the api name and the configuration of the timeout
 *
 * @param name represents the api name.
 * @param timeout represents the timeout.
 **/
data class ApiConfig(@JsonProperty("name") val name: String?,
                     @JsonProperty("timeout") val timeout: Int?)
