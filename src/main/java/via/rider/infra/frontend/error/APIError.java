package via.rider.infra.frontend.error;

import via.rider.infra.entity.announcement.Announcement;

/**
 * A failed request: the server's error answer, or a local failure (no connection, unreadable
 * answer). frontendError is the error name the server gave, e.g. "AuthError".
 */
public class APIError extends Exception {

    private final String frontendError;
    private final Announcement announcement;
    private boolean finishedRetries;

    public APIError(String message) {
        this(message, null, null);
    }

    public APIError(String message, String frontendError, Announcement announcement) {
        super(message);
        this.frontendError = frontendError;
        this.announcement = announcement;
    }

    public String getFrontendError() {
        return frontendError;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    /**
     * True once the request that failed has no retries left.
     */
    public boolean isFinishedRetries() {
        return finishedRetries;
    }

    public void setFinishedRetries(boolean finishedRetries) {
        this.finishedRetries = finishedRetries;
    }
}
