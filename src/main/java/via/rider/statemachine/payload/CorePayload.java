/*
 * Holds mutable trip data as plain fields behind getters and setters. No method validates values
 * or checks them against each other, so keeping coordinates, address, manual-selection flag and
 * polygon in step is left to the callers. Map markers live in an EnumMap keyed by MarkerType:
 * setMarker with a null position removes an entry, and clearMarkers empties the map. The alert
 * dialog accessors implement IPayloadWithAlertDialog, so code that handles that interface reads
 * and writes this same field. A new instance starts with a passenger count of 1 and a
 * plusOneTypesItemsCount of 0.
 */
package via.rider.statemachine.payload;

import com.google.android.gms.maps.model.LatLng;

import java.util.EnumMap;
import java.util.Map;

import via.rider.features.service_area.model.ServicePolygon;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.model.AddressEntity;
import via.rider.model.MarkerType;
import via.rider.model.SerializableSuggestion;
import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.IPayloadWithAlertDialog;

/**
 * The trip data every trip state carries on: origin and destination, how they were chosen, the map markers, the
 * passengers and a pending alert dialog. Payloads of later states wrap the same core, so a change made through one
 * of them is seen by all.
 */
public class CorePayload implements IPayloadWithAlertDialog {

    private ViaLatLng originLatLng;
    private ViaLatLng destinationLatLng;
    private AddressEntity originAddress;
    private AddressEntity destinationAddress;
    /**
     * Both manual-selection flags start false and change only through their setters.
     */
    private boolean originManuallySelected;
    private boolean destinationManuallySelected;
    /**
     * Setting the matching flag to false does not clear this polygon; it keeps whatever was last
     * set.
     */
    private ServicePolygon originManuallySelectedPolygon;
    private ServicePolygon destinationManuallySelectedPolygon;
    private SerializableSuggestion selectedOriginSuggestion;
    private SerializableSuggestion selectedDestinationSuggestion;
    /**
     * EnumMap holds at most one position per MarkerType and rejects null keys, so setMarker with a
     * null type and a non-null position throws NullPointerException. The field is final, so
     * clearMarkers empties this one map rather than replacing it.
     */
    private final Map<MarkerType, LatLng> markers = new EnumMap<>(MarkerType.class);
    private AlertDialogPayload alertDialogPayload;
    private boolean helpSupportActionsVisible;
    /**
     * Starts at 1, so a fresh payload counts one passenger; the setter accepts any int, including
     * zero or negative values.
     */
    private int passengersCount = 1;
    private int plusOneTypesItemsCount;

    public ViaLatLng getOriginLatLng() {
        return originLatLng;
    }

    public void setOriginLatLng(ViaLatLng originLatLng) {
        this.originLatLng = originLatLng;
    }

    public ViaLatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public void setDestinationLatLng(ViaLatLng destinationLatLng) {
        this.destinationLatLng = destinationLatLng;
    }

    public AddressEntity getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(AddressEntity originAddress) {
        this.originAddress = originAddress;
    }

    public AddressEntity getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(AddressEntity destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public boolean isOriginManuallySelected() {
        return originManuallySelected;
    }

    public void setIsOriginManuallySelected(boolean originManuallySelected) {
        this.originManuallySelected = originManuallySelected;
    }

    public boolean isDestinationManuallySelected() {
        return destinationManuallySelected;
    }

    public void setIsDestinationManuallySelected(boolean destinationManuallySelected) {
        this.destinationManuallySelected = destinationManuallySelected;
    }

    public ServicePolygon getOriginManuallySelectedPolygon() {
        return originManuallySelectedPolygon;
    }

    public void setOriginManuallySelectedPolygon(ServicePolygon originManuallySelectedPolygon) {
        this.originManuallySelectedPolygon = originManuallySelectedPolygon;
    }

    public ServicePolygon getDestinationManuallySelectedPolygon() {
        return destinationManuallySelectedPolygon;
    }

    public void setDestinationManuallySelectedPolygon(ServicePolygon destinationManuallySelectedPolygon) {
        this.destinationManuallySelectedPolygon = destinationManuallySelectedPolygon;
    }

    public SerializableSuggestion getSelectedOriginSuggestion() {
        return selectedOriginSuggestion;
    }

    public void setSelectedOriginSuggestion(SerializableSuggestion selectedOriginSuggestion) {
        this.selectedOriginSuggestion = selectedOriginSuggestion;
    }

    public SerializableSuggestion getSelectedDestinationSuggestion() {
        return selectedDestinationSuggestion;
    }

    public void setSelectedDestinationSuggestion(SerializableSuggestion selectedDestinationSuggestion) {
        this.selectedDestinationSuggestion = selectedDestinationSuggestion;
    }

    /**
     * Returns null for a type that was never set, and also after setMarker with null or after
     * clearMarkers.
     */
    public LatLng getMarker(MarkerType markerType) {
        return markers.get(markerType);
    }

    /**
     * A null position removes the marker.
     */
    public void setMarker(MarkerType markerType, LatLng position) {
        // Example: setMarker(t, p) followed by setMarker(t, null) leaves no entry for t, so
        // getMarker(t) returns null again.
        if (position == null) {
            markers.remove(markerType);
        } else {
            // A second put for the same type overwrites the earlier position.
            markers.put(markerType, position);
        }
    }

    /**
     * Empties the one map this core owns, so every payload wrapping this core loses its markers
     * too.
     */
    public void clearMarkers() {
        markers.clear();
    }

    /**
     * IdleStatePayload forwards its own override of this interface method here, so both payloads
     * share a single dialog field.
     */
    @Override
    public AlertDialogPayload getAlertDialogPayload() {
        return alertDialogPayload;
    }

    @Override
    public void setAlertDialogPayload(AlertDialogPayload alertDialogPayload) {
        this.alertDialogPayload = alertDialogPayload;
    }

    /**
     * Starts false; nothing else in this class sets it.
     */
    public boolean isHelpSupportActionsVisible() {
        return helpSupportActionsVisible;
    }

    public void setIsHelpSupportActionsVisible(boolean helpSupportActionsVisible) {
        this.helpSupportActionsVisible = helpSupportActionsVisible;
    }

    public int getPassengersCount() {
        return passengersCount;
    }

    public void setPassengersCount(int passengersCount) {
        this.passengersCount = passengersCount;
    }

    public int getPlusOneTypesItemsCount() {
        return plusOneTypesItemsCount;
    }

    public void setPlusOneTypesItemsCount(int plusOneTypesItemsCount) {
        this.plusOneTypesItemsCount = plusOneTypesItemsCount;
    }
}
