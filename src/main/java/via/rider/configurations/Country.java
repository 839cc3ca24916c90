package via.rider.configurations;

import androidx.annotation.DrawableRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A country for phone numbers: its name, ISO code, dialling code and the name of its flag icon.
 * The flag's resource id is looked up by that name and set on the object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country implements Serializable {

    private final String name;
    private final String iso;
    private final String phoneCode;
    private final String iconName;
    @JsonIgnore
    private int flagResId;

    @JsonCreator
    public Country(@JsonProperty("name") String name,
                   @JsonProperty("iso") String iso,
                   @JsonProperty("phone_code") String phoneCode,
                   @JsonProperty("icon_name") String iconName) {
        this.name = name;
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.iconName = iconName;
    }

    public String getName() {
        return name;
    }

    public String getIso() {
        return iso;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getIconName() {
        return iconName;
    }

    @DrawableRes
    public int getFlagResId() {
        return flagResId;
    }

    public void setFlagResId(@DrawableRes int flagResId) {
        this.flagResId = flagResId;
    }
}
