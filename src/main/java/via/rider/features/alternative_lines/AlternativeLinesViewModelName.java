/*
 * Supplies the fully qualified view model class name as a constant string.
 */
package via.rider.features.alternative_lines;

public final class AlternativeLinesViewModelName {
    public static String getClassName() {
        return "via.rider.features.alternative_lines.AlternativeLinesViewModel";
    }
}
