/*
 * Supplies the fully qualified feedback view model class name as a constant string.
 */
package via.rider.features.feedback;

public final class FeedbackViewModelName {
    public static String getClassName() {
        return "via.rider.features.feedback.FeedbackViewModel";
    }
}
