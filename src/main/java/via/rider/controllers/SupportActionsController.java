package via.rider.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import isleofman.rider.R;

import via.rider.activities.BaseActivity;
import via.rider.activities.support.SupportCenterWebViewActivity;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.RiderScreen;

/**
 * Carries out the help center's support actions for a support screen: opens the help center, and
 * shows or hides the activity's progress.
 */
public class SupportActionsController {

    private static final ViaLogger logger = ViaLogger.getLogger(SupportActionsController.class);
    private static final String CATEGORY_PATH = "categories";

    private final BaseActivity activity;
    private final RiderScreen screen;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportActionsController(BaseActivity activity, RiderScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    /**
     * Shows or hides the screen's progress after the delay.
     */
    public void setProgressVisible(boolean visible, long delayMillis) {
        handler.postDelayed(() -> activity.showProgress(visible), delayMillis);
    }

    /**
     * Opens the help center page, of the category when one is given, in the support web view.
     * The progress shows until the page is handed over.
     */
    public Disposable openHelpCenter(String helpCenterUrl, @Nullable String categoryId) {
        activity.showProgress(true);
        return Single.fromCallable(() -> buildHelpCenterUrl(helpCenterUrl, categoryId))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openUrl, this::onHelpCenterError);
    }

    private static String buildHelpCenterUrl(String helpCenterUrl, @Nullable String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return helpCenterUrl;
        }
        return Uri.parse(helpCenterUrl).buildUpon()
                .appendPath(CATEGORY_PATH)
                .appendPath(categoryId)
                .build()
                .toString();
    }

    private void openUrl(String url) {
        Intent intent = new Intent(activity, SupportCenterWebViewActivity.class);
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", url);
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", activity.getString(R.string.support_title));
        activity.startActivity(intent);
        setProgressVisible(false, 500L);
    }

    private void onHelpCenterError(Throwable throwable) {
        logger.error("openHelpCenter failed", throwable);
        activity.showProgress(false);
    }
}
