package via.rider.statemachine.payload;

import via.rider.frontend.entity.location.ViaLatLng;

/**
 * Payload of the click that sets the origin: the point under the map's pin at the click.
 */
public class ClickSetOriginEventPayload {

    private final ViaLatLng mapLocation;

    public ClickSetOriginEventPayload(ViaLatLng mapLocation) {
        this.mapLocation = mapLocation;
    }

    public ViaLatLng getMapLocation() {
        return mapLocation;
    }
}
