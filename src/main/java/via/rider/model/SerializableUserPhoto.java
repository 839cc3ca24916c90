package via.rider.model;

import java.io.Serializable;

/**
 * The path of the profile photo a user picked on this device.
 */
public class SerializableUserPhoto implements Serializable {

    private final long userId;
    private final String path;

    public SerializableUserPhoto(long userId, String path) {
        this.userId = userId;
        this.path = path;
    }

    public long getUserId() {
        return userId;
    }

    public String getPath() {
        return path;
    }
}
