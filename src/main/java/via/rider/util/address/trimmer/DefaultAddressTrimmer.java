package via.rider.util.address.trimmer;

/**
 * Drops the country, the last comma-separated part, from addresses of three parts or more:
 * "5 Main St, Springfield, USA" becomes "5 Main St, Springfield".
 */
public class DefaultAddressTrimmer implements AddressTrimmer {

    @Override
    public String trim(String address) {
        if (address == null) {
            return null;
        }
        String[] parts = address.split(",");
        if (parts.length < 3) {
            return address.trim();
        }
        return address.substring(0, address.lastIndexOf(',')).trim();
    }
}
