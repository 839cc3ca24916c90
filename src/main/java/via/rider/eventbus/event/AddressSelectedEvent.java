package via.rider.eventbus.event;

import via.rider.model.SerializableFavorite;
import via.rider.repository.entities.PoiEntity;

/**
 * A place picked from the address suggestions, with the text shown at the time and the point of
 * interest at its location, if any. The saved address id is Integer.MIN_VALUE unless a favorite
 * was picked for pickup.
 */
public class AddressSelectedEvent {

    private final SerializableFavorite address;
    private final int savedAddressId;
    private final boolean favorite;
    private final boolean place;
    private final boolean valid;
    private final String addressText;
    private final PoiEntity poi;
    private final boolean airport;

    public AddressSelectedEvent(SerializableFavorite address, int savedAddressId, boolean favorite, boolean place,
                                boolean valid, String addressText, PoiEntity poi, boolean airport) {
        this.address = address;
        this.savedAddressId = savedAddressId;
        this.favorite = favorite;
        this.place = place;
        this.valid = valid;
        this.addressText = addressText;
        this.poi = poi;
        this.airport = airport;
    }

    public SerializableFavorite getAddress() {
        return address;
    }

    public boolean isValid() {
        return valid;
    }
}
