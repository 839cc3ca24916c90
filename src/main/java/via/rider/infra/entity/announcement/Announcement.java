/*
 * Read from JSON through the annotated constructor and written back under the same keys by the
 * annotated getters, so a read followed by a write keeps the field names. Fields are final and set
 * once, and unknown JSON keys are skipped. The class is Serializable, and so are the buttons it
 * holds, which lets the whole object go through Java serialization.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A message from the server with a title, subtitle, body and buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Announcement implements Serializable {

    /**
     * Boxed, so it is null when the JSON has no announcement_id.
     */
    private final Long announcementId;
    private final String title;
    private final String subtitle;
    private final String body;
    private final List<AnnouncementButton> buttons;

    @JsonCreator
    public Announcement(@JsonProperty("announcement_id") Long announcementId,
                        @JsonProperty("title") String title,
                        @JsonProperty("subtitle") String subtitle,
                        @JsonProperty("body") String body,
                        @JsonProperty("buttons") List<AnnouncementButton> buttons) {
        this.announcementId = announcementId;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.buttons = buttons;
    }

    @JsonProperty("announcement_id")
    public Long getAnnouncementId() {
        return announcementId;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    /**
     * Empty when the server sent no buttons.
     */
    @JsonProperty("buttons")
    public List<AnnouncementButton> getButtons() {
        // When the server sent a list, the stored list is returned as is. The empty fallback is
        // immutable, so callers must not add to it.
        return buttons != null ? buttons : Collections.emptyList();
    }
}
