/*
 * Keeps the pickup and drop-off results and search terms in static fields, so every instance of
 * this class sees the same values for the life of the process. Results are handed back through
 * OnAddressFetched, which is called at once on the caller's thread.
 */
package via.rider.repository;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The last pickup and drop-off searches of this process: the term typed and the addresses found.
 */
public class SearchedAddressRepository {

    private static final List<Address> sPickupAddresses = new ArrayList<>();
    private static final List<Address> sDropoffAddresses = new ArrayList<>();
    private static String sPickupSearchTerm;
    private static String sDropoffSearchTerm;

    public interface OnAddressFetched {
        void onAddressFetched(List<Address> addresses);
    }

    public void getPickupAddress(OnAddressFetched onAddressFetched) {
        // The listener gets a copy of the list, so changes it makes never reach the stored list.
        onAddressFetched.onAddressFetched(new ArrayList<>(sPickupAddresses));
    }

    public void getDropoffAddress(OnAddressFetched onAddressFetched) {
        onAddressFetched.onAddressFetched(new ArrayList<>(sDropoffAddresses));
    }

    public String getPickupSearchTerm() {
        // Null while no pickup term is set.
        return sPickupSearchTerm;
    }

    public String getDropoffSearchTerm() {
        return sDropoffSearchTerm;
    }
}
