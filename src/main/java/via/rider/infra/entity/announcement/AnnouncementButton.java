/*
 * Describes one announcement button: its label, the action it triggers and the data that action
 * needs. These are set once through the Jackson constructor and read back through getters that
 * write the same JSON keys.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Extra keys the server adds to a button are skipped instead of failing the whole announcement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementButton implements Serializable {

    private final String label;
    /**
     * Read through AnnouncementButtonAction.fromActionName(), which matches names
     * case-insensitively.
     */
    private final AnnouncementButtonAction action;
    private final AnnouncementButtonActionData actionData;

    @JsonCreator
    public AnnouncementButton(@JsonProperty("label") String label,
                              @JsonProperty("action") AnnouncementButtonAction action,
                              @JsonProperty("action_data") AnnouncementButtonActionData actionData) {
        this.label = label;
        this.action = action;
        this.actionData = actionData;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    /**
     * Null when the server sent an action this client does not know.
     */
    @JsonProperty("action")
    public AnnouncementButtonAction getAction() {
        return action;
    }

    @JsonProperty("action_data")
    public AnnouncementButtonActionData getActionData() {
        return actionData;
    }
}
