package via.rider.util.address.trimmer;

/**
 * Shortens a geocoded address for display.
 */
public interface AddressTrimmer {

    String trim(String address);
}
