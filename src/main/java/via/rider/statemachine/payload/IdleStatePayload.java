/*
 * Wraps a CorePayload held by final reference. Trip accessors for origin and destination,
 * addresses, manual-selection flags and polygons, markers, passengers and the alert dialog are
 * forwarded to that core, while map and sheet state stay in this class's own fields. The
 * no-argument constructor creates a fresh core; the other constructor shares the core it is given,
 * so a write through this payload is seen by every other holder of that core, and the other way
 * round. Only part of the core is forwarded: reading the manual-selection flags, single markers or
 * suggestions needs getCorePayload().
 */
package via.rider.statemachine.payload;

import via.rider.features.service_area.model.ServicePolygon;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.interfaces.IPayloadWithCore;
import via.rider.model.AddressEntity;
import via.rider.repository.entities.PoiEntity;
import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.IPayloadWithAlertDialog;

/**
 * Payload of the idle states, where the rider sets origin and destination on the map. The trip data lives in the
 * core payload; this adds what the map and the address sheet show meanwhile.
 */
public class IdleStatePayload implements IPayloadWithCore, IPayloadWithAlertDialog {

    /**
     * Final, so this payload can never point at a different core; the core's contents still change
     * through the forwarding setters.
     */
    private final CorePayload corePayload;
    private ViaLatLng currentMapLocation;
    /**
     * Starts at 17.0; the setter stores any float without clamping it.
     */
    private float cameraZoomLevel = 17.0f;
    /**
     * Starts at 0; this class stores whatever int the setter receives and gives it no meaning of
     * its own.
     */
    private int bottomSheetState;
    /**
     * Starts true, so a new payload counts as in zone until set otherwise; outOfZoneText starts
     * null.
     */
    private boolean inZone = true;
    private String outOfZoneText;
    private boolean readyForProposal;
    private PoiEntity destinationPoiEntity;
    private WhitelistResponsePayload whitelistResponsePayload;
    /**
     * Created once and final: the dialog state changes through show, hide and reset on this same
     * object, and the class has no setter to replace it.
     */
    private final ManualSelectionInactiveDialogDetails manualSelectionInactiveDialogDetails = new ManualSelectionInactiveDialogDetails();

    /**
     * Chains to the core-taking constructor with a new CorePayload, so the payload starts with one
     * passenger and no origin, destination, markers or dialog.
     */
    public IdleStatePayload() {
        this(new CorePayload());
    }

    /**
     * Keeps the given core by reference. A null core is stored as given, and every forwarding
     * method then throws NullPointerException.
     */
    public IdleStatePayload(CorePayload corePayload) {
        this.corePayload = corePayload;
    }

    @Override
    public CorePayload getCorePayload() {
        return corePayload;
    }

    public ViaLatLng getOriginLatLng() {
        return corePayload.getOriginLatLng();
    }

    public void setOriginLatLng(ViaLatLng originLatLng) {
        corePayload.setOriginLatLng(originLatLng);
    }

    public ViaLatLng getDestinationLatLng() {
        return corePayload.getDestinationLatLng();
    }

    public void setDestinationLatLng(ViaLatLng destinationLatLng) {
        corePayload.setDestinationLatLng(destinationLatLng);
    }

    public AddressEntity getOriginAddress() {
        return corePayload.getOriginAddress();
    }

    public void setOriginAddress(AddressEntity originAddress) {
        corePayload.setOriginAddress(originAddress);
    }

    public AddressEntity getDestinationAddress() {
        return corePayload.getDestinationAddress();
    }

    public void setDestinationAddress(AddressEntity destinationAddress) {
        corePayload.setDestinationAddress(destinationAddress);
    }

    public void setIsOriginManuallySelected(boolean originManuallySelected) {
        corePayload.setIsOriginManuallySelected(originManuallySelected);
    }

    public void setIsDestinationManuallySelected(boolean destinationManuallySelected) {
        corePayload.setIsDestinationManuallySelected(destinationManuallySelected);
    }

    public ServicePolygon getOriginManuallySelectedPolygon() {
        return corePayload.getOriginManuallySelectedPolygon();
    }

    /**
     * Returns the core's destinationManuallySelectedPolygon, the counterpart of
     * getOriginManuallySelectedPolygon.
     */
    public ServicePolygon getDestinationSelectedPolygon() {
        return corePayload.getDestinationManuallySelectedPolygon();
    }

    /**
     * Clears the core's map, which also empties the markers of any other payload that shares this
     * core.
     */
    public void clearMarkers() {
        corePayload.clearMarkers();
    }

    public int getPassengersCount() {
        return corePayload.getPassengersCount();
    }

    public void setPassengersCount(int passengersCount) {
        corePayload.setPassengersCount(passengersCount);
    }

    public int getPlusOneTypesItemsCount() {
        return corePayload.getPlusOneTypesItemsCount();
    }

    public void setPlusOneTypesItemsCount(int plusOneTypesItemsCount) {
        corePayload.setPlusOneTypesItemsCount(plusOneTypesItemsCount);
    }

    /**
     * Delegates to the core instead of keeping a field here, so a dialog set through this payload
     * is seen by other payloads that wrap the same core.
     */
    @Override
    public AlertDialogPayload getAlertDialogPayload() {
        return corePayload.getAlertDialogPayload();
    }

    @Override
    public void setAlertDialogPayload(AlertDialogPayload alertDialogPayload) {
        corePayload.setAlertDialogPayload(alertDialogPayload);
    }

    /**
     * The point under the map's centre pin.
     */
    public ViaLatLng getCurrentMapLocation() {
        return currentMapLocation;
    }

    /**
     * Kept in this payload rather than in the core, and null until first set.
     */
    public void setCurrentMapLocation(ViaLatLng currentMapLocation) {
        this.currentMapLocation = currentMapLocation;
    }

    public float getCameraZoomLevel() {
        return cameraZoomLevel;
    }

    public void setCameraZoomLevel(float cameraZoomLevel) {
        this.cameraZoomLevel = cameraZoomLevel;
    }

    public int getBottomSheetState() {
        return bottomSheetState;
    }

    public void setBottomSheetState(int bottomSheetState) {
        this.bottomSheetState = bottomSheetState;
    }

    public boolean isInZone() {
        return inZone;
    }

    public void setInZone(boolean inZone) {
        this.inZone = inZone;
    }

    public String getOutOfZoneText() {
        return outOfZoneText;
    }

    public void setOutOfZoneText(String outOfZoneText) {
        this.outOfZoneText = outOfZoneText;
    }

    public boolean isReadyForProposal() {
        return readyForProposal;
    }

    public void setReadyForProposal(boolean readyForProposal) {
        this.readyForProposal = readyForProposal;
    }

    public PoiEntity getDestinationPoiEntity() {
        return destinationPoiEntity;
    }

    public void setDestinationPoiEntity(PoiEntity destinationPoiEntity) {
        this.destinationPoiEntity = destinationPoiEntity;
    }

    public WhitelistResponsePayload getWhitelistResponsePayload() {
        return whitelistResponsePayload;
    }

    public void setWhitelistResponsePayload(WhitelistResponsePayload whitelistResponsePayload) {
        this.whitelistResponsePayload = whitelistResponsePayload;
    }

    /**
     * No setter exists, so callers change the dialog state through the returned object.
     */
    public ManualSelectionInactiveDialogDetails getManualSelectionInactiveDialogDetails() {
        return manualSelectionInactiveDialogDetails;
    }
}
