/*
 * Holds the optional parameters of a button action, each read from its own JSON key through the
 * constructor and written back under the same key by its getter. No field is required: any key the
 * server leaves out stays null, and unknown keys are ignored.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Data for a button's action: the url to open, the id of the terms to accept, the ride to cancel
 * or the login integration to open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementButtonActionData implements Serializable {

    private final String url;
    private final String id;
    /**
     * Boxed Long, so it stays null when the key is absent rather than becoming 0.
     */
    private final Long prescheduledRideId;
    /**
     * Kept as the raw string the server sends; nothing here checks it against known integrations.
     */
    private final String integrationType;

    @JsonCreator
    public AnnouncementButtonActionData(@JsonProperty("url") String url,
                                        @JsonProperty("id") String id,
                                        @JsonProperty("prescheduled_ride_id") Long prescheduledRideId,
                                        @JsonProperty("integration_type") String integrationType) {
        this.url = url;
        this.id = id;
        this.prescheduledRideId = prescheduledRideId;
        this.integrationType = integrationType;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("prescheduled_ride_id")
    public Long getPrescheduledRideId() {
        return prescheduledRideId;
    }

    @JsonProperty("integration_type")
    public String getIntegrationType() {
        return integrationType;
    }
}
