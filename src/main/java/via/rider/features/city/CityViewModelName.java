/*
 * Supplies the fully qualified city view model class name as a constant string.
 */
package via.rider.features.city;

public final class CityViewModelName {
    public static String getClassName() {
        return "via.rider.features.city.CityViewModel";
    }
}
