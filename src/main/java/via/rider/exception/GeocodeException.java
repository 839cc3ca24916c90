package via.rider.exception;

/**
 * Geocoding of an address or a location failed.
 */
public class GeocodeException extends Exception {

    public GeocodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
