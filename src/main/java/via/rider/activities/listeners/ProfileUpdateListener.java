package via.rider.activities.listeners;

import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.frontend.error.APIError;

/**
 * Hears how an update of the rider's profile went.
 */
public interface ProfileUpdateListener {

    void onSuccess(UpdateProfileResponse response);

    void onError(APIError error);
}
