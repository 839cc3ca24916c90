package via.rider.model;

import android.location.Address;

import java.io.Serializable;

/**
 * A row of the address suggestions list: a header, or a place held as a favorite. A place from a
 * lookup without coordinates has latitude and longitude 0 and is resolved through its place id.
 */
public class SerializableSuggestion implements Serializable {

    private final SuggestionType suggestionType;
    private SerializableFavorite serializableFavorite;
    private String placeId;

    public SerializableSuggestion(SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    public SerializableSuggestion(SerializableFavorite favorite) {
        this.suggestionType = SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT;
        this.serializableFavorite = favorite;
    }

    /**
     * A place from the address history.
     */
    public SerializableSuggestion(SerializableAddress address) {
        this.suggestionType = SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT;
        this.serializableFavorite = new SerializableFavorite(address.getLatitude(), address.getLongitude(),
                address.getDesc(), 0, address.getName(), address.getDesc());
    }

    /**
     * A place from a lookup: the first address line is its name, the second its description. A
     * suggestion has no address lines: its name is the feature name.
     */
    public SerializableSuggestion(Address address, String placeId) {
        this.suggestionType = SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT;
        this.placeId = placeId;
        String name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
        String desc = address.getMaxAddressLineIndex() >= 1 ? address.getAddressLine(1) : name;
        double latitude = address.hasLatitude() ? address.getLatitude() : 0;
        double longitude = address.hasLongitude() ? address.getLongitude() : 0;
        this.serializableFavorite = new SerializableFavorite(latitude, longitude, desc, 0, name, desc);
    }

    public SuggestionType getSuggestionType() {
        return suggestionType;
    }

    public SerializableFavorite getSerializableFavorite() {
        return serializableFavorite;
    }

    public String getPlaceId() {
        return placeId;
    }
}
