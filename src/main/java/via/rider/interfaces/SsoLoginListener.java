package via.rider.interfaces;

import androidx.annotation.NonNull;

import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.infra.frontend.error.APIError;

/**
 * Result of asking the server for an SSO login url.
 */
public interface SsoLoginListener {

    void onSuccess(@NonNull GetSSOLoginUrlResponse response);

    void onError(APIError error);
}
