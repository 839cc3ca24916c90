package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;

import isleofman.rider.R;

import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.logs.authentication.LogoutSuccessAnalyticsLog;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.AuthError;
import via.rider.infra.utils.Optional;
import via.rider.repository.AuthErrorRepositoryEntryPoint;
import via.rider.repository.CredentialsRepository;
import via.rider.util.BitmapUtils;
import via.rider.util.DialogUtils;

public class AuthErrorHandler {

    /**
     * Credentials are read first, so a user with none stored gets no logout analytics event and no
     * logout call. A null authError is not stored, and it is logged with an empty API path.
     */
    public static void logoutUser(final RiderActivity activity, final AuthError authError) {
        final CredentialsRepository credentialsRepository = new CredentialsRepository(activity);
        final Optional<WhoAmI> credentials = credentialsRepository.getCredentials();
        if (authError != null) {
            AuthErrorRepositoryEntryPoint.getAuthErrorRepository().setAuthError(authError);
        }

        if (credentials.isPresent()) {
            AnalyticsTracker.getInstance(activity).trackAnalyticsLog(
                    new LogoutSuccessAnalyticsLog(authError != null ?
                            authError.getApiPath() : ""));

            // Runs only when credentials existed. Without them, this method at most records the
            // auth error.
            BitmapUtils.logout(activity);
        }
    }

    /**
     * Shows an alert dialog as per the specified authError. In general the dialog will contain the
     * messages below according to the fields of the authError:
     * The errorMessage field if it's not null or empty
     * otherwise the message field if it's not null or empty
     * otherwise simply R.string.auth_error_msg
     *
     * @param activity activity from which this method is called
     * @param authError the auth error original cause
     * @param onClickListener {@link DialogInterface.OnClickListener} to be attached to the click
     *                        listener for the Ok button
     */
    public static void showAuthErrorDialog(Activity activity, AuthError authError,
            DialogInterface.OnClickListener onClickListener) {
        // A null activity or null error shows nothing, so onClickListener is never invoked.
        if (activity != null && authError != null) {
            String errorMessage;
            if (authError.getErrorMessage() != null && !authError.getErrorMessage().isEmpty()) {
                errorMessage = authError.getErrorMessage();
            } else if (authError.getMessage() != null && !authError.getMessage().isEmpty()) {
                errorMessage = authError.getMessage();
            } else {
                errorMessage = activity.getString(R.string.auth_error_msg);
            }
            DialogUtils.showAlertDialog(activity, errorMessage, onClickListener);
        }
    }
}
