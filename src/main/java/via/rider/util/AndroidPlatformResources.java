package via.rider.util;

import com.mparticle.MParticle;

import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.model.AddressType;

/**
 * Reports what the rider does with the platform's address search.
 */
public class AndroidPlatformResources {

    private static AndroidPlatformResources instance;

    public static synchronized AndroidPlatformResources getInstance() {
        if (instance == null) {
            instance = new AndroidPlatformResources();
        }
        return instance;
    }

    private AndroidPlatformResources() {
    }

    /**
     * Logs one address search with the type of address that was searched.
     */
    public void onAddressSearched(AddressType addressType) {
        AnalyticsLogger.logCustomProperty("address_search", "address_type",
                addressType != null ? addressType.name().toLowerCase() : "null", MParticle.EventType.Search);
    }
}
