/*
 * No-op implementation of AppStartupHelper.RiderDataListener: every callback ignores its argument
 * and returns. A caller can extend it and override only the startup callbacks it needs. An
 * instance used as it is discards all loaded data and errors.
 */
package via.rider.util;

import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.error.APIError;

public class EmptyRiderDataListener implements AppStartupHelper.RiderDataListener {

    @Override
    public void onShareConfigurationsLoaded(GetShareConfigurationsResponse response) {

    }

    @Override
    public void onAccountLoaded(GetAccountResponse response) {

    }

    @Override
    public void onServiceAreaLoaded(ServiceAreaResponse response) {

    }

    @Override
    public void onFeatureTogglesLoaded(FeatureTogglesResponse response) {

    }

    @Override
    public void onRiderConfigurationLoaded(GetRiderConfigurationResponse response) {

    }

    /**
     * Errors are ignored too, so code relying on this default gets no signal that a load failed.
     */
    @Override
    public void onError(APIError error) {

    }
}
