/*
 * Stores an int status for each permission name under a prefixed key, plus two booleans for camera
 * dialogs. getPermissionStatus returns -1 when the key is absent. isPermissionDeniedPermanently
 * checks for status 2, and setPermissionStatus overwrites whatever was stored.
 */
package via.rider.repository;

import android.content.Context;

/**
 * What became of each runtime permission the app asked for, and which camera explanations the
 * rider has seen. A permission's status is PackageManager.PERMISSION_GRANTED (0) once granted, 1
 * after a denial and 2 once the system no longer asks; -1 before the app asked.
 */
public class PermissionsRepository extends BaseEncryptedRepository {

    private static final String PERMISSIONS_PREFS                           = "via.rider.repository.PERMISSIONS_PREFS";
    /**
     * The prefix is joined with the permission string. For example, android.permission.CAMERA
     * gives the key via.rider.repository.PERMISSION_STATUS_android.permission.CAMERA.
     */
    private static final String PERMISSION_STATUS                           = "via.rider.repository.PERMISSION_STATUS_";
    private static final String CAMERA_PERMISSION_DIALOG_SHOWN_AFTER_BOOKING = "via.rider.repository.CAMERA_PERMISSION_DIALOG_SHOWN_AFTER_BOOKING";
    private static final String CAMERA_PERMISSION_DIALOG_SHOWN_BEFORE_BOARDING = "via.rider.repository.CAMERA_PERMISSION_DIALOG_SHOWN_BEFORE_BOARDING";

    private static final int STATUS_NOT_ASKED = -1;
    private static final int STATUS_DENIED_PERMANENTLY = 2;

    public PermissionsRepository(Context context) {
        super(context, PERMISSIONS_PREFS);
    }

    public int getPermissionStatus(String permission) {
        return sharedPreferences.getInt(PERMISSION_STATUS + permission, STATUS_NOT_ASKED);
    }

    /**
     * The range is not checked: any int is stored as given, and only 2 makes the permission read
     * as permanently denied.
     */
    public void setPermissionStatus(String permission, int status) {
        sharedPreferences.edit().putInt(PERMISSION_STATUS + permission, status).apply();
    }

    public boolean isPermissionDeniedPermanently(String permission) {
        return getPermissionStatus(permission) == STATUS_DENIED_PERMANENTLY;
    }

    public boolean isCameraPermissionDialogShownAfterBooking() {
        return getBoolean(CAMERA_PERMISSION_DIALOG_SHOWN_AFTER_BOOKING, false);
    }

    public void setCameraPermissionDialogShownAfterBooking(boolean shown) {
        setBoolean(CAMERA_PERMISSION_DIALOG_SHOWN_AFTER_BOOKING, shown);
    }

    public boolean isCameraPermissionDialogShownBeforeBoarding() {
        return getBoolean(CAMERA_PERMISSION_DIALOG_SHOWN_BEFORE_BOARDING, false);
    }

    public void setCameraPermissionDialogShownBeforeBoarding(boolean shown) {
        setBoolean(CAMERA_PERMISSION_DIALOG_SHOWN_BEFORE_BOARDING, shown);
    }
}
