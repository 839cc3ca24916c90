package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Third-party frameworks that config.json can turn on.
 */
public enum Frameworks {
    @JsonProperty("appsflyer") APPSFLYER,
    @JsonProperty("forter") FORTER,
    @JsonProperty("leanplum") LEANPLUM,
    @JsonProperty("lokalise") LOKALISE,
    @JsonProperty("radar") RADAR
}
