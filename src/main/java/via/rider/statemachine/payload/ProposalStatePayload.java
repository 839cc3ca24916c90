/*
 * Holds what the proposal states share: a core payload fixed at construction, the fields for the
 * proposal request, and the map padding for each edge. Origin, destination, passenger count,
 * markers and the alert dialog are not stored here; their accessors pass straight through to the
 * core payload. The copy constructor builds a payload from another one. The core payload object is
 * shared, the other fields are copied by reference, and only the padding map gets its own storage.
 */
package via.rider.statemachine.payload;

import com.google.android.gms.maps.model.LatLng;

import java.util.EnumMap;
import java.util.Map;

import via.rider.features.zoom_button.model.type.ProposalZoomType;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.payment.CreditCardDetailsInit;
import via.rider.frontend.entity.ride.ProposalContainer;
import via.rider.frontend.response.ProposalResponse;
import via.rider.interfaces.IPayloadWithCore;
import via.rider.model.AddressEntity;
import via.rider.model.MarkerType;
import via.rider.model.ProposalDeeplinkWrapper;
import via.rider.model.RecentExpenseCode;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.IPayloadWithAlertDialog;

/**
 * Payload of the proposal states: the trip's core payload with the proposals asked for, the one chosen, how it is
 * paid, and how the map shows it. Setters that configure the map or the request return the payload, for chaining.
 */
public class ProposalStatePayload implements IPayloadWithCore, IPayloadWithAlertDialog {

    /**
     * Final, and shared with every copy made by the copy constructor, so passengers, markers and
     * the alert dialog set through any copy all go to this one object.
     */
    private final CorePayload corePayload;
    private ProposalDeeplinkWrapper proposalDeeplink;
    private ProposalResponse proposalResponse;
    private ProposalContainer selectedProposalContainer;
    private CreditCardDetailsInit nonceDetails;
    private RecentExpenseCode expenseCodeEntryPayload;
    /**
     * Kept as given; the chaining setter replaces it, and passing null clears it.
     */
    private Exception apiError;
    /**
     * Boxed, so besides true and false it can be null, which is its value until set; unboxing a
     * null result throws NullPointerException.
     */
    private Boolean isStartProposalTimer;
    private boolean isRebook;
    private boolean proposalExpired;
    private boolean pendingMapMove;
    private boolean startZoomChangeTimer;
    private boolean pendingForAssignment;
    private ProposalZoomType proposalZoomType;
    /**
     * EnumMap keyed by edge that holds only the edges given a padding; its put rejects a null
     * edge.
     */
    private final Map<DimensionType, Integer> mapPadding = new EnumMap<>(DimensionType.class);

    public ProposalStatePayload(CorePayload corePayload) {
        this.corePayload = corePayload;
    }

    /**
     * A payload carrying everything the given one carries, on the same core payload.
     */
    public ProposalStatePayload(ProposalStatePayload other) {
        // Same core payload object, not a copy of it.
        this.corePayload = other.corePayload;
        this.proposalDeeplink = other.proposalDeeplink;
        this.proposalResponse = other.proposalResponse;
        this.selectedProposalContainer = other.selectedProposalContainer;
        this.nonceDetails = other.nonceDetails;
        this.expenseCodeEntryPayload = other.expenseCodeEntryPayload;
        this.apiError = other.apiError;
        this.isStartProposalTimer = other.isStartProposalTimer;
        this.isRebook = other.isRebook;
        this.proposalExpired = other.proposalExpired;
        this.pendingMapMove = other.pendingMapMove;
        this.startZoomChangeTimer = other.startZoomChangeTimer;
        this.pendingForAssignment = other.pendingForAssignment;
        this.proposalZoomType = other.proposalZoomType;
        // putAll copies the entries into this payload's own map, so padding set later on either
        // payload does not show in the other, while fields such as the response and the selected
        // container still point to the same objects.
        this.mapPadding.putAll(other.mapPadding);
    }

    @Override
    public CorePayload getCorePayload() {
        return corePayload;
    }

    /**
     * Not cached: each call reads from the core payload.
     */
    public ViaLatLng getOriginLatLng() {
        return corePayload.getOriginLatLng();
    }

    public ViaLatLng getDestinationLatLng() {
        return corePayload.getDestinationLatLng();
    }

    public AddressEntity getOriginAddress() {
        return corePayload.getOriginAddress();
    }

    public AddressEntity getDestinationAddress() {
        return corePayload.getDestinationAddress();
    }

    public int getPassengersCount() {
        return corePayload.getPassengersCount();
    }

    /**
     * Goes to the shared core payload, not to a field of this one.
     */
    public void setPassengersCount(int passengersCount) {
        corePayload.setPassengersCount(passengersCount);
    }

    public LatLng getMarker(MarkerType markerType) {
        return corePayload.getMarker(markerType);
    }

    public void setMarker(MarkerType markerType, LatLng position) {
        corePayload.setMarker(markerType, position);
    }

    /**
     * Both the getter and the setter go to the core payload, so the dialog is read through the
     * same object on every copy.
     */
    @Override
    public AlertDialogPayload getAlertDialogPayload() {
        return corePayload.getAlertDialogPayload();
    }

    @Override
    public void setAlertDialogPayload(AlertDialogPayload alertDialogPayload) {
        corePayload.setAlertDialogPayload(alertDialogPayload);
    }

    public ProposalDeeplinkWrapper getProposalDeeplink() {
        return proposalDeeplink;
    }

    public void setProposalDeeplink(ProposalDeeplinkWrapper proposalDeeplink) {
        this.proposalDeeplink = proposalDeeplink;
    }

    public ProposalResponse getProposalResponse() {
        return proposalResponse;
    }

    public void setProposalResponse(ProposalResponse proposalResponse) {
        this.proposalResponse = proposalResponse;
    }

    public ProposalContainer getSelectedProposalContainer() {
        return selectedProposalContainer;
    }

    public void setSelectedProposalContainer(ProposalContainer selectedProposalContainer) {
        this.selectedProposalContainer = selectedProposalContainer;
    }

    public CreditCardDetailsInit getNonceDetails() {
        return nonceDetails;
    }

    public void setNonceDetails(CreditCardDetailsInit nonceDetails) {
        this.nonceDetails = nonceDetails;
    }

    public RecentExpenseCode getExpenseCodeEntryPayload() {
        return expenseCodeEntryPayload;
    }

    public void setExpenseCodeEntryPayload(RecentExpenseCode expenseCodeEntryPayload) {
        this.expenseCodeEntryPayload = expenseCodeEntryPayload;
    }

    /**
     * The error the last request for this proposal failed with, or null.
     */
    public Exception getApiError() {
        return apiError;
    }

    /**
     * Returns this payload so the call can be chained with the other setters that return it.
     */
    public ProposalStatePayload setApiError(Exception apiError) {
        this.apiError = apiError;
        return this;
    }

    public Boolean getIsStartProposalTimer() {
        return isStartProposalTimer;
    }

    public ProposalStatePayload setIsStartProposalTimer(Boolean isStartProposalTimer) {
        this.isStartProposalTimer = isStartProposalTimer;
        return this;
    }

    public boolean isRebook() {
        return isRebook;
    }

    public ProposalStatePayload setIsRebook(boolean isRebook) {
        this.isRebook = isRebook;
        return this;
    }

    public boolean isProposalExpired() {
        return proposalExpired;
    }

    /**
     * Unlike the request and map setters, it returns nothing and cannot be chained; the same holds
     * for pendingForAssignment.
     */
    public void setProposalExpired(boolean proposalExpired) {
        this.proposalExpired = proposalExpired;
    }

    public boolean isPendingMapMove() {
        return pendingMapMove;
    }

    public ProposalStatePayload setPendingMapMove(boolean pendingMapMove) {
        this.pendingMapMove = pendingMapMove;
        return this;
    }

    public boolean isStartZoomChangeTimer() {
        return startZoomChangeTimer;
    }

    public ProposalStatePayload setStartZoomChangeTimer(boolean startZoomChangeTimer) {
        this.startZoomChangeTimer = startZoomChangeTimer;
        return this;
    }

    public boolean isPendingForAssignment() {
        return pendingForAssignment;
    }

    public void setPendingForAssignment(boolean pendingForAssignment) {
        this.pendingForAssignment = pendingForAssignment;
    }

    public ProposalZoomType getProposalZoomType() {
        return proposalZoomType;
    }

    public ProposalStatePayload setProposalZoomType(ProposalZoomType proposalZoomType) {
        this.proposalZoomType = proposalZoomType;
        return this;
    }

    /**
     * Map padding by edge, in pixels; null when the edge has none.
     */
    public Integer getMapPadding(DimensionType dimensionType) {
        // EnumMap.get gives null for an edge never set or since cleared, and also for a null edge,
        // so a caller must check before unboxing.
        return mapPadding.get(dimensionType);
    }

    /**
     * A null padding clears the edge.
     */
    public void setMapPadding(DimensionType dimensionType, Integer padding) {
        // Example: putting 120 for an edge and then null for it removes the edge from the map, so
        // getMapPadding returns null, not 0.
        if (padding == null) {
            mapPadding.remove(dimensionType);
        } else {
            // Replaces any earlier value for the edge; a null edge here throws
            // NullPointerException.
            mapPadding.put(dimensionType, padding);
        }
    }
}
