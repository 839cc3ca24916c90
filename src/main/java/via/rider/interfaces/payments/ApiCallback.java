package via.rider.interfaces.payments;

import via.rider.infra.frontend.error.APIError;

/**
 * Result of a server call.
 */
public interface ApiCallback<T> {

    void onResponse(T response);

    void onError(APIError error);
}
