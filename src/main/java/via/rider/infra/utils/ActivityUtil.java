package via.rider.infra.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.Nullable;

public class ActivityUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void scheduleOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * An action to post on the view's parent: when enabled it widens the view's touch area by the
     * given pixels on each side, else it removes the parent's touch delegate. Null when the view
     * has no parent view.
     */
    @Nullable
    public static Runnable getTouchDelegateAction(View view, boolean enabled, int left, int top, int right, int bottom) {
        if (!(view.getParent() instanceof View)) {
            return null;
        }
        final View parent = (View) view.getParent();
        return () -> {
            if (!enabled) {
                parent.setTouchDelegate(null);
                return;
            }
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.left -= left;
            rect.top -= top;
            rect.right += right;
            rect.bottom += bottom;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        };
    }
}
