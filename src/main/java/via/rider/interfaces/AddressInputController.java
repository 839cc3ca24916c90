package via.rider.interfaces;

import android.view.View;

import via.rider.model.AddressType;

/**
 * An address search view whose input can be switched between editable and locked.
 */
public interface AddressInputController extends AddressSearchView {

    View getAddressView();

    void setAddressInputState(boolean enabled, AddressType addressType);
}
