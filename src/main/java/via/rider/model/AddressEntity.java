package via.rider.model;

/**
 * A looked-up address in three forms: the default text shown to the rider, the full address and
 * the short address sent with proposals. Any of them may be null.
 */
public class AddressEntity {

    private String defaultAddress;
    private String fullAddress;
    private String proposalAddress;

    public AddressEntity() {
    }

    public AddressEntity(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public AddressEntity(String defaultAddress, String fullAddress, String proposalAddress) {
        this.defaultAddress = defaultAddress;
        this.fullAddress = fullAddress;
        this.proposalAddress = proposalAddress;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getProposalAddress() {
        return proposalAddress;
    }
}
