package via.rider.statemachine.payload;

import java.util.List;

import via.rider.frontend.entity.ride.ManualSelectionItem;

/**
 * The whitelisted points offered for manual selection of an origin or a destination.
 */
public class WhitelistResponsePayload {

    private final List<ManualSelectionItem> locations;

    public WhitelistResponsePayload(List<ManualSelectionItem> locations) {
        this.locations = locations;
    }

    public List<ManualSelectionItem> getLocations() {
        return locations;
    }
}
