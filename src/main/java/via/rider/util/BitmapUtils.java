package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountStore;
import via.rider.account.use_case.LogOutUseCase;
import via.rider.features.splash.SplashActivityKt;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.LocalRiderConfigurationRepository;

public class BitmapUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(BitmapUtils.class);

    /**
     * Draws the drawable at its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawableToBitmap(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Drops the images held in memory, such as the rider's photo, once nobody is logged in.
     */
    public static void cleanupBitmaps(Activity activity) {
        Glide.get(activity).clearMemory();
    }

    /**
     * A screen that needs a logged-in rider found no credentials: the rider is sent to log in
     * again.
     */
    public static void handleMissingCredentials(Activity activity) {
        logger.warning("No credentials in " + activity.getClass().getSimpleName() + ", logging out");
        logout(activity);
    }

    /**
     * Marks the rider as logged out, forgets the account, the verified phone and the rider
     * configuration, and restarts the app from splash on a new task.
     */
    public static void logout(Activity activity) {
        LogOutUseCase.getInstance().setLoggedOut(true);
        AccountStore.get().clear();
        ViaRiderApplication.getInstance().getRiderModel().setPhoneNumber(null);
        LocalRiderConfigurationRepository.getInstance(activity).onLogout();
        cleanupBitmaps(activity);
        Intent intent = new Intent(activity, SplashActivityKt.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
