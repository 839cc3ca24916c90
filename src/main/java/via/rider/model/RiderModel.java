package via.rider.model;

/**
 * In-memory state of the rider for the running app: the phone number verified last.
 */
public class RiderModel {

    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * True when the given number (E.164) is the one verified last.
     */
    public boolean isPhoneRegistered(String phoneNumber) {
        return this.phoneNumber != null && this.phoneNumber.equals(phoneNumber);
    }
}
