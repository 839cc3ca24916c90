/*
 * Checks, requests and records Android runtime permissions. Whether a permission is granted is
 * asked of the system through ContextCompat. Per-permission status codes and camera-dialog flags
 * are kept in the permissions repository reached through RepositoriesContainer. A request stores
 * its callback in a static pending slot and asks the system only if something is still ungranted.
 * onRequestPermissionsResult, which must be called with the system's result, updates stored
 * statuses, splits the result into granted and denied lists, and then calls and clears that
 * callback.
 */
package via.rider.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import via.rider.components.AppAlertDialog;
import via.rider.infra.ViaInfra;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.repository.RepositoriesContainer;
import via.statemachine.utils.ActionCallback;

/**
 * This class is handling permission checking and request
 */
public final class PermissionsHelper {

    private static final ViaLogger logger = ViaLogger.getLogger(PermissionsHelper.class);

    /**
     * Fine and coarse location come as one array, so hasAllPermissions on it needs both to be
     * granted.
     */
    public static final String[] locationPermissions =
            new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    public static final String[] callPhonePermissions = new String[] {Manifest.permission.CALL_PHONE};

    public static final String[] cameraPermissions = new String[] {Manifest.permission.CAMERA};

    // Required for push notifications support from API 33 and on.
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static final String[] notificationPermissions =
            new String[] {Manifest.permission.POST_NOTIFICATIONS };

    /**
     * This field is static, so one pending callback is shared by every instance. A new request
     * replaces any callback still waiting, and the callback is cleared after one delivery.
     */
    private static PermissionResultCallback pendingResultCallback;

    public static void setCameraDialogShownAfterBooking(boolean showDialog) {
        RepositoriesContainer.getInstance().getPermissionsRepository()
                .setCameraPermissionDialogShownAfterBooking(showDialog);
    }

    public static void setCameraDialogShownBeforeBoarding(boolean showDialog) {
        RepositoriesContainer.getInstance().getPermissionsRepository()
                .setCameraPermissionDialogShownBeforeBoarding(showDialog);
    }

    /**
     * Stores the granted status for every requested permission that is already granted
     * according to the system state
     */
    private void markGrantedPermissions(String... permissions) {
        for (String permission : permissions) {
            if (hasAllPermissions(ViaInfra.getContext(), permission)) {
                setPermissionStatus(permission, PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    /**
     * Checks if all requested permissions were granted from the results list
     */
    private boolean allPermissionsGranted(@NonNull List<String> granted,
            @NonNull String... requested) {
        logger.debug("Permissions: validatePermissionResult(); "
                + "granted: " + Arrays.toString(granted.toArray()) + "; "
                + "requested: " + Arrays.toString(requested));

        // An empty granted or requested list counts as failure, so an empty request never reports
        // success.
        if (granted.size() <= 0 || requested.length <= 0) {
            return false;
        }

        // Every requested permission must appear in granted. For example, requesting FINE and
        // COARSE location with only FINE granted gives false.
        boolean isOkay = true;
        for (String perm : requested) {
            isOkay &= granted.contains(perm);
        }

        return isOkay;
    }

    /**
     * Same check as hasAllPermissions, taking an explicit array instead of varargs.
     */
    public static boolean arePermissionsGranted(@NonNull Context context,
            @NonNull String[] permissions) {
        return getUngrantedPermissions(context, permissions).isEmpty();
    }

    public static boolean hasAllPermissions(@NonNull Context context,
            @NonNull String... permissions) {
        return getUngrantedPermissions(context, permissions).isEmpty();
    }

    /**
     * Yes reports true and No reports false to callback. The dialog does not open settings itself,
     * so the callback has to do that, for example with openAppPermissionSettings.
     */
    public static AppAlertDialog askToGrantPermissionsThroughSettings(
            @NonNull Activity activity, @NonNull String message,
            @NonNull ActionCallback<Boolean> callback) {

        logger.debug("Permissions: askToGrantPermissionsThroughSettings");

        return DialogUtils.showConfirmDialog(activity, message,
                activity.getString(R.string.yes),
                (d, w) -> onSettingsDialogConfirmed(callback, d, w),
                activity.getString(R.string.no),
                (d, w) -> onSettingsDialogDismissed(callback, d, w), false);
    }

    /**
     * True only when the permission is missing and the system reports that no rationale should be
     * shown.
     */
    public static boolean shouldRequestPermission(Activity activity, String permission) {

        return !hasAllPermissions(activity, permission)
                && !shouldShowRationale(activity, permission);
    }

    /**
     * Runs a blocking Rx pipeline over the inputs and keeps, in their order, those the system
     * reports as not granted. An empty input gives an empty list, so hasAllPermissions called with
     * no permissions returns true.
     */
    public static List<String> getUngrantedPermissions(@NonNull Context context,
            @NonNull String... permissions) {
        return Observable.fromIterable(Arrays.asList(permissions))
                .filter(perm -> isPermissionMissing(context, perm))
                .toList()
                .blockingGet();
    }

    public static boolean isCameraDialogShownAfterBooking() {
        return RepositoriesContainer
                .getInstance()
                .getPermissionsRepository()
                .isCameraPermissionDialogShownAfterBooking();
    }

    public static boolean isCameraDialogShownBeforeBoarding() {
        return RepositoriesContainer
                .getInstance()
                .getPermissionsRepository()
                .isCameraPermissionDialogShownBeforeBoarding();
    }

    private static boolean isPermanentlyDenied(String permission) {
        return !RepositoriesContainer
                .getInstance()
                .getPermissionsRepository()
                .isPermissionDeniedPermanently(permission);
    }

    private static void onSettingsDialogConfirmed(ActionCallback callback, DialogInterface dialog,
            int which) {
        logger.debug("Permissions: askToGrantPermissionsThroughSettings: ok");
        callback.call(true);
    }

    private static void onSettingsDialogDismissed(ActionCallback callback, DialogInterface dialog,
            int which) {
        logger.debug("Permissions: askToGrantPermissionsThroughSettings: no");
        callback.call(false);
    }

    /**
     * Any check result other than PERMISSION_GRANTED counts as missing.
     */
    private static boolean isPermissionMissing(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns the list-based result into a Boolean. It is true only if every permission the caller
     * passed, not just those asked of the system, is in granted.
     */
    private void notifyAllGranted(ActionCallback<Boolean> callback,
            String[] permissions,
            int requestCode,
            List<String> granted, List<String> denied) {
        callback.call(allPermissionsGranted(granted, permissions));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. The other two flags keep
     * the settings screen out of the back stack history and out of recents.
     */
    public static void openNotificationSettings(Context context) {
        logger.debug("Permissions: openNotificationSettings");

        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);

        context.startActivity(intent);
    }

    public static void openAppPermissionSettings(@NonNull Context context) {
        logger.debug("Permissions: openPermissionsSettings");

        // The package: URI points the system's app details screen at this app.
        Intent intent =
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()))
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    // Stores the new status of every requested permission (0 granted, otherwise 1 or 2)
    private void updatePermissionStatuses(@NonNull Activity activity,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Skips the update when the result is empty, which the system can deliver when a request
        // is interrupted, or when the two arrays differ in length.
        if (grantResults.length <= 0 || permissions.length != grantResults.length) {
            return;
        }

        for (int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                setPermissionStatus(perm, PackageManager.PERMISSION_GRANTED);
            } else {
                // Status 2 is stored only when the previous status was 1 or 2 and the system no
                // longer asks for a rationale; otherwise 1 is stored. So a permission stored as 1
                // that is denied again with no rationale due becomes 2, while one denied with a
                // rationale still due stays 1.
                int permStatus =
                        (getPermissionStatus(perm) == 1
                                || getPermissionStatus(perm)
                                == 2) && !
                                shouldShowRationale(activity, perm)
                                ? 2
                                : 1;
                setPermissionStatus(perm, permStatus);
            }
        }
    }

    public void setPermissionStatus(String permission, int status) {
        RepositoriesContainer
                .getInstance()
                .getPermissionsRepository()
                .setPermissionStatus(permission, status);
    }

    /**
     * Records system-granted permissions first, so their stored statuses are current before the
     * filter reads them.
     */
    public boolean areNotPermanentlyDenied(String... permissions) {
        markGrantedPermissions(permissions);
        return Observable.fromIterable(Arrays.asList(permissions))
                .filter(perm -> isPermanentlyDenied(perm))
                .toList()
                .blockingGet()
                .isEmpty();
    }

    public int getPermissionStatus(String permission) {
        return RepositoriesContainer
                .getInstance()
                .getPermissionsRepository()
                .getPermissionStatus(permission);
    }

    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {

        logger.debug("Permissions: onRequestPermissionsResult(); requested: "
                + Arrays.toString(permissions) + "; result: " + Arrays.toString(grantResults));

        updatePermissionStatuses(activity, permissions, grantResults);

        // A result that arrives with no pending request only updates the stored statuses.
        if (pendingResultCallback != null) {
            List<String> alreadyGranted = new ArrayList<>();
            List<String> denied = new ArrayList<>();

            // grantResults is read at the same index as permissions.
            if (permissions.length > 0 && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; ++i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        alreadyGranted.add(permissions[i]);
                    } else {
                        denied.add(permissions[i]);
                    }
                }
            }

            logger.debug(
                    "Permissions: onRequestPermissionsResult(); "
                            + "already granted: " + Arrays.toString(alreadyGranted.toArray()) + "; "
                            + "denied: " + Arrays.toString(denied.toArray()));

            // The callback is cleared after this call, so each request gets at most one result.
            pendingResultCallback.onResult(requestCode, alreadyGranted, denied);
            pendingResultCallback = null;
        }
    }

    public synchronized void requestPermissions(@NonNull Activity activity,
            int requestCode, @NonNull PermissionResultCallback callback,
            @NonNull String... permissions) {

        logger.debug("Permissions: requestPermissions() " + Arrays.toString(permissions));

        // Only the still-missing permissions decide whether the system is asked at all.
        List<String> forRequestingPermissions = getUngrantedPermissions(activity, permissions);
        // Stored before asking, because the system's answer arrives later through
        // onRequestPermissionsResult.
        pendingResultCallback = callback;

        if (forRequestingPermissions != null && !forRequestingPermissions.isEmpty()) {

            logger.debug(
                    "Permissions: requestPermissions(); requesting " + Arrays.toString(
                            forRequestingPermissions.toArray()));

            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            //if there are no ungranted permissions, inform that the permissions were already granted
            logger.debug("Permissions: requestPermissions(): all permissions already granted");

            // Every requested permission is reported as granted through the same result path,
            // synchronously, so the callback runs before this method returns.
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * The callback gets true only when all the given permissions end up granted.
     */
    public synchronized void requestPermissionsWithCallback(
            @NonNull Activity activity, int requestCode,
            @NonNull ActionCallback<Boolean> actionCallback,
            @NonNull String... permissions) {
        requestPermissions(activity, requestCode,
                (code, granted, denied) -> notifyAllGranted(actionCallback, permissions, code, granted, denied),
                permissions);
    }

    /**
     * granted and denied split the delivered permissions by result; both may be empty, for example
     * when the system returns no results.
     */
    public interface PermissionResultCallback {
        void onResult(int requestCode, @NonNull List<String> granted, @NonNull List<String> denied);
    }
}
