package via.rider.util;

import android.app.Application;
import android.content.Context;

import kotlin.Unit;
import via.rider.account.data_manager.AccountStore;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;

/**
 * Loads the rider's data at the points of the app's life where it changes: after a login and
 * after a change of the device locale (server texts come in the rider's language).
 */
public class AppStartupHelper {

    private static final ViaLogger logger = ViaLogger.getLogger(AppStartupHelper.class);

    /**
     * Receives the rider data as each part of it arrives.
     */
    public interface RiderDataListener {
        void onShareConfigurationsLoaded(GetShareConfigurationsResponse response);

        void onAccountLoaded(GetAccountResponse response);

        void onServiceAreaLoaded(ServiceAreaResponse response);

        void onFeatureTogglesLoaded(FeatureTogglesResponse response);

        void onRiderConfigurationLoaded(GetRiderConfigurationResponse response);

        void onError(APIError error);
    }

    /**
     * Fetches and stores the logged-in rider's account, then runs onReady. onReady runs also when
     * the fetch fails, so the login flow goes on with the account it already holds.
     */
    public static void initAfterLogin(Application application, Runnable onReady) {
        loadAccount(application, "initAfterLogin", new EmptyRiderDataListener() {
            @Override
            public void onAccountLoaded(GetAccountResponse response) {
                onReady.run();
            }

            @Override
            public void onError(APIError error) {
                onReady.run();
            }
        });
    }

    /**
     * A stored account is fetched again, so its texts follow the new locale.
     */
    public static void onLocaleChanged(Context context) {
        if (AccountStore.get().getData().getValue() != null) {
            loadAccount(context, "onLocaleChanged", new EmptyRiderDataListener());
        }
    }

    private static void loadAccount(Context context, String useCase, RiderDataListener listener) {
        AccountStore.get().getNetworkAsync(true, null, new ClientUtil(context.getApplicationContext()).getClientInfo(), null,
                new RequestFailureInvestigation(AppStartupHelper.class, useCase),
                response -> {
                    listener.onAccountLoaded(response.getResponse());
                    return Unit.INSTANCE;
                },
                error -> {
                    logger.warning(useCase + ": account not loaded: " + error.getException());
                    listener.onError(error.getException() instanceof APIError ? (APIError) error.getException() : new APIError(String.valueOf(error.getException())));
                    return Unit.INSTANCE;
                });
    }
}
