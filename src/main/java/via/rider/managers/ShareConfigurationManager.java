/*
 * Supplies the rider's share configurations, answering from ShareConfigurationRepository while its
 * stored data is valid and otherwise fetching them with GetShareConfigurationsRequest. A
 * successful fetch is saved before the callback is told. A failed fetch is logged as an analytics
 * event with connectivity checks taken before and after the request. It is then handled by error
 * type: logout for authentication errors, an alert dialog otherwise, and in every case the
 * callback's onError.
 */
package via.rider.managers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import isleofman.rider.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import via.rider.activities.AuthErrorHandler;
import via.rider.activities.RiderActivity;
import via.rider.features.city.CityRegistry;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.TException;
import via.rider.frontend.request.GetShareConfigurationsRequest;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.ShareConfigCallback;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.util.ClientUtil;
import via.rider.util.DialogUtils;

public class ShareConfigurationManager {
    /**
     * Attributes for the failure event; comparing the before and after connectivity flags shows
     * whether the network state changed during the request. The exception text and its cause are
     * added only when present.
     */
    @NotNull
    private Map<String, String> buildConnectivityDetails(
            RiderActivity activity, boolean connectedTestBeforeRequest, Exception exception) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("connectivity_test_before_request", String.valueOf(connectedTestBeforeRequest));
        attrs.put("connectivity_test_after_request", String.valueOf(ConnectivityUtils.isConnected(activity)));
        if (exception != null) {
            attrs.put("connectivity_test_exception", exception.toString());
            if (exception.getCause() != null) {
                attrs.put("connectivity_test_exception_cause", exception.getCause().toString());
            }
        }
        return attrs;
    }

    /**
     * Saves first, so a callback that reads the repository sees the new response; a null callback
     * only skips the notification.
     */
    private static void saveAndNotify(WeakReference weakReference, ShareConfigCallback callback,
                                      GetShareConfigurationsResponse getShareConfigurationsResponse) {
        ShareConfigurationRepository repository = new ShareConfigurationRepository((Context) weakReference.get());
        repository.save(getShareConfigurationsResponse);
        if (callback != null) {
            callback.onSuccess(getShareConfigurationsResponse);
        }
    }

    private void handleRequestFailure(RiderActivity activity, boolean connectedTestBeforeRequest, WeakReference weakReference,
                                      boolean showErrorIfRequired, ShareConfigCallback callback, APIError error) {
        AnalyticsLogger.logCustomProperty("api_request_failure", MParticle.EventType.Other,
                buildConnectivityDetails(activity, connectedTestBeforeRequest, error));
        // Rethrowing the error lets the catch clauses choose the handling by runtime type, most
        // specific first; exactly one of them runs.
        try {
            throw error;
        } catch (AuthError ae) {
            AuthErrorHandler.logoutUser((RiderActivity)weakReference.get(), ae);
        } catch (TException te) {
            DialogUtils.showAlert((Activity) weakReference.get(), te.getMessage());
        } catch (APIError ae) {
            // A generic API error shows a dialog only when the caller asked for one and the
            // activity is still referenced. An empty message falls back to the server error
            // string.
            if (showErrorIfRequired && weakReference.get() != null) {
                String message;
                if (TextUtils.isEmpty(error.getMessage())) {
                    message = ((RiderActivity)weakReference.get()).getString(R.string.error_server);
                } else {
                    message = error.getMessage();
                }
                DialogUtils.showAlert((Activity) weakReference.get(), message);
            }
        }
        // Runs after the type-specific handling, for every error type.
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void getShareConfigurations(
            @NonNull RiderActivity activity,
            @Nullable WhoAmI credentials,
            boolean showErrorIfRequired,
            @NonNull ShareConfigCallback callback) {

        // Valid stored data answers synchronously with no network call. Without such data and
        // without credentials, the callback gets a NullPointerException and no request is sent.
        ShareConfigurationRepository repository = new ShareConfigurationRepository(activity);
        if (repository.isDataValid()) {
            callback.onSuccess(repository.getSharingResponse());
        } else if (credentials != null) {
            requestShareConfigurations(activity, credentials, showErrorIfRequired, callback);
        } else {
            callback.onError(new NullPointerException("credentials object is null"));
        }
    }

    public void requestShareConfigurations(
            RiderActivity activity,
            @Nullable WhoAmI credentials,
            boolean showErrorIfRequired,
            @Nullable ShareConfigCallback callback) {
        // Checked before sending, so the failure event can compare it with a second check made
        // when the error arrives.
        boolean connectedTestBeforeRequest = ConnectivityUtils.isConnected(activity);
        WeakReference<RiderActivity> weakReference = new WeakReference<RiderActivity>(activity);
        new GetShareConfigurationsRequest(credentials, CityRegistry.get().getCityId(), new ClientUtil(activity).getClientInfo(),
                shareConfigurationsResponse ->
                        saveAndNotify(weakReference, callback, shareConfigurationsResponse),
                error ->
                        handleRequestFailure(activity, connectedTestBeforeRequest, weakReference,
                                showErrorIfRequired, callback, error) ).send();
    }
}
