package via.rider.interfaces;

import android.location.Address;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface AddressListCallback {
    /**
     * @param addresses the addresses found, or null when the lookup failed
     */
    void onAddresses(@Nullable ArrayList<Address> addresses);
}
