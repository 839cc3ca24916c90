/*
 * Pairs a visibility flag with a message string set at construction; only the message has a
 * getter.
 */
package via.rider.eventbus.event;

public class MessageFlag {
    private boolean visible;
    private String message;

    public MessageFlag(boolean visible, String message) {
        this.visible = visible;
        this.message =message;
    }

    public String getMessage() {
        return message;
    }
}
