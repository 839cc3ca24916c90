/*
 * Carries sign-up details between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the nine fields in the same order: eight strings, then the billing
 * type as a Serializable. CREATOR rebuilds instances from a Parcel through the protected
 * constructor. The two credit card texts and the Braintree key travel through the parcel but are
 * not returned by any getter.
 */
package via.rider.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.person.PersonName;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.PersonNameFormatter;

/**
 * The sign-up details carried from the sign-up screen to the payment method screen, with the
 * texts and billing type that the account check returned.
 */
public class AccountInfoParcel implements Parcelable {

    private final String firstName;
    private final String lastName;
    private final String email;
    private final String cellPhone;
    private final String password;
    private final String aboveCreditCardText;
    private final String belowCreditCardText;
    private final String braintreePublicKey;
    /**
     * Parceled with writeSerializable, so the enum travels as a serialized value, and a null
     * billing type comes back as null.
     */
    private final BillingType billingType;

    public AccountInfoParcel(String firstName, String lastName, String email, String cellPhone, String password,
                             String aboveCreditCardText, String belowCreditCardText, String braintreePublicKey,
                             BillingType billingType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.cellPhone = cellPhone;
        this.password = password;
        this.aboveCreditCardText = aboveCreditCardText;
        this.belowCreditCardText = belowCreditCardText;
        this.braintreePublicKey = braintreePublicKey;
        this.billingType = billingType;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; with no field names in a Parcel,
     * dropping one read would shift every later value, for example email landing in lastName.
     */
    protected AccountInfoParcel(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.cellPhone = in.readString();
        this.password = in.readString();
        this.aboveCreditCardText = in.readString();
        this.belowCreditCardText = in.readString();
        this.braintreePublicKey = in.readString();
        // The cast holds because writeToParcel always writes a BillingType, or null, in this last
        // position.
        this.billingType = (BillingType) in.readSerializable();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name in the order the rider configuration asks for.
     */
    public String getFullName(Context context) {
        // The configuration repository is looked up on each call, which is why a Context is
        // needed; the name is built with a null third part.
        return PersonNameFormatter.formatUserName(context, LocalRiderConfigurationRepository.getInstance(context),
                new PersonName(firstName, lastName, null));
    }

    public String getEmail() {
        return email;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getPassword() {
        return password;
    }

    public BillingType getBillingType() {
        return billingType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.cellPhone);
        dest.writeString(this.password);
        dest.writeString(this.aboveCreditCardText);
        dest.writeString(this.belowCreditCardText);
        dest.writeString(this.braintreePublicKey);
        dest.writeSerializable(this.billingType);
    }

    /**
     * Parcelable requires a public static field named CREATOR, which Android calls to rebuild
     * instances when unparceling.
     */
    public static final Parcelable.Creator<AccountInfoParcel> CREATOR = new Parcelable.Creator<AccountInfoParcel>() {
        @Override
        public AccountInfoParcel createFromParcel(Parcel source) {
            return new AccountInfoParcel(source);
        }

        @Override
        public AccountInfoParcel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new AccountInfoParcel[size];
        }
    };
}
