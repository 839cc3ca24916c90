package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.clientinfo.ClientSpec;

/**
 * What the app tells about itself and the device: the client details sent with requests, and the
 * version and device texts of support mails.
 */
public class ClientUtil {

    private static final String CLIENT_TYPE = "android";

    private final Context context;

    public ClientUtil(Context context) {
        this.context = context;
    }

    public ClientInfo getClientDetails() {
        return getClientInfo(context);
    }

    public ClientInfo getClientInfo() {
        return getClientInfo(context);
    }

    /**
     * The client details, which carry the app's version.
     */
    public ClientInfo getClientVersion() {
        return getClientInfo(context);
    }

    public String getDeviceName() {
        return getDeviceName(context);
    }

    public static ClientInfo getClientInfo(Context context) {
        return new ClientInfo(new ClientSpec(CLIENT_TYPE, getAppVersion(context)));
    }

    /**
     * The version name, for example "5.2.1"; "" when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The version code, for example "512"; "" when the package can't be read.
     */
    public static String getAppBuild(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? String.valueOf(info.getLongVersionCode()) : "";
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * The model, led by the manufacturer unless the model already names it, for example
     * "Google Pixel 7".
     */
    public static String getDeviceName(Context context) {
        String manufacturer = getManufacturer(context);
        String model = getModel(context);
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public static String getDeviceModel(Context context) {
        return getDeviceName(context);
    }

    /**
     * The device name and the Android release, for example "Google Pixel 7, Android 14".
     */
    public static String getDeviceInfo(Context context) {
        return getDeviceName(context) + ", Android " + Build.VERSION.RELEASE;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
