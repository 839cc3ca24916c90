package via.rider.util;

import via.rider.infra.frontend.error.APIError;

public class ResponseErrorUtils {

    /**
     * Only errors that the server answered with are shown to the rider; other failures (such as
     * a lost connection) are handled where they occur.
     */
    public static boolean shouldShowError(Throwable error) {
        return error instanceof APIError;
    }
}
