package via.rider.interfaces;

import via.rider.frontend.response.GetShareConfigurationsResponse;

/**
 * Result of fetching the share configurations. A failure arrives through onError, which passes it
 * to onFailure unless overridden.
 */
public interface ShareConfigCallback {

    void onSuccess(GetShareConfigurationsResponse response);

    default void onError(Throwable throwable) {
        onFailure(throwable);
    }

    default void onFailure(Throwable throwable) {
    }
}
