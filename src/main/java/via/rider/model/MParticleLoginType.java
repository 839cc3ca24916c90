/*
 * Each login type holds the lowercase string that getValue returns; for example, AUTO gives
 * "auto".
 */
package via.rider.model;

/**
 * Login types reported to mParticle.
 */
public enum MParticleLoginType {
    AUTO("auto"),
    SIGNIN("signin");

    private final String value;

    MParticleLoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
