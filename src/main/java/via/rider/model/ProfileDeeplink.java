/*
 * Holds seven optional strings from a deep link and moves them between components as a Parcelable.
 * The Parcel constructor reads them in the same order that writeToParcel writes them, and CREATOR
 * calls that constructor when unparceling. hasProfileData tells a link that fills in profile
 * fields apart from one that carries only a promo code or a country code.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Profile details that a deep link brings to prefill the sign-up screen, and its promo code.
 */
public class ProfileDeeplink implements Parcelable {

    private final String firstName;
    private final String lastName;
    private final String email;
    private final String password;
    private final String phoneNumber;
    private final String countryCode;
    private final String promoCode;

    public ProfileDeeplink(String firstName, String lastName, String email, String password, String phoneNumber,
                           String countryCode, String promoCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.promoCode = promoCode;
    }

    /**
     * The order must mirror writeToParcel because a Parcel has no field names; swapping two reads,
     * for example email and password, would silently swap their values.
     */
    protected ProfileDeeplink(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.phoneNumber = in.readString();
        this.countryCode = in.readString();
        this.promoCode = in.readString();
    }

    /**
     * True when the link carries any profile field; a link with only a promo code has none.
     */
    public boolean hasProfileData() {
        // countryCode and promoCode are not checked, so a link with only those returns false;
        // TextUtils.isEmpty counts both null and zero-length strings as missing.
        return !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(email)
                || !TextUtils.isEmpty(password) || !TextUtils.isEmpty(phoneNumber);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.countryCode);
        dest.writeString(this.promoCode);
    }

    /**
     * The public static CREATOR field that Parcelable needs; it rebuilds instances through the
     * protected constructor.
     */
    public static final Parcelable.Creator<ProfileDeeplink> CREATOR = new Parcelable.Creator<ProfileDeeplink>() {
        @Override
        public ProfileDeeplink createFromParcel(Parcel source) {
            return new ProfileDeeplink(source);
        }

        @Override
        public ProfileDeeplink[] newArray(int size) {
            return new ProfileDeeplink[size];
        }
    };
}
