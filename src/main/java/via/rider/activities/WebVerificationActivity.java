/*
 * Loads a verification page, taking its address and its success address from the intent or from a
 * WebVerificationResponse extra. Navigation that reaches the success address is stopped, and the
 * screen finishes with RESULT_OK and a copy of its opening extras. That copy is kept in
 * verifiedResult. onDestroy broadcasts it locally to receivers registered through
 * registerVerificationReceiver, unless the broadcast extra is false.
 */
package via.rider.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.logging.ViaLogger;

/**
 * Shows the server's verification page. When the page reaches its success address the screen
 * closes with RESULT_OK and hands back the extras it was opened with; asked to, it also broadcasts
 * them to the screens registered here.
 */
public class WebVerificationActivity extends BaseWebViewActivity {

    private static final ViaLogger logger = ViaLogger.getLogger(WebVerificationActivity.class);

    public static final String EXTRA_WEB_VERIFICATION_RESPONSE = "via.rider.activities.WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE";
    private static final String EXTRA_BROADCAST_RESULTS = "via.rider.activities.WebVerificationActivity.EXTRA_BROADCAST_RESULTS";
    private static final String ACTION_VERIFICATION_RESULT = "via.rider.activities.WebVerificationActivity.ACTION_VERIFICATION_RESULT";

    @Nullable
    private Intent verifiedResult;

    public static void registerVerificationReceiver(Context context, BroadcastReceiver receiver) {
        // LocalBroadcastManager delivers only within this app's process.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_VERIFICATION_RESULT));
    }

    public static void unregisterVerificationReceiver(Context context, BroadcastReceiver receiver) {
        // This removes every registration of the receiver, not only the verification one.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Nullable
    private WebVerificationResponse getVerificationResponse() {
        // Null when the extra is absent.
        return (WebVerificationResponse) getIntent().getSerializableExtra(EXTRA_WEB_VERIFICATION_RESPONSE);
    }

    @Nullable
    @Override
    protected String getUrlToLoad() {
        String url = super.getUrlToLoad();
        WebVerificationResponse response = getVerificationResponse();
        // The response's page is used only when the base class supplies no address.
        return url == null && response != null ? response.getUrl() : url;
    }

    @Nullable
    private String getRedirectUrl() {
        String redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT_URL);
        WebVerificationResponse response = getVerificationResponse();
        // An explicit redirect extra wins over the response's success address.
        return redirectUrl == null && response != null ? response.getSuccessRedirectUrl() : redirectUrl;
    }

    @Override
    protected boolean shouldShowProgress() {
        return true;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        WebViewClient pageClient = super.createWebViewClient();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String redirectUrl = getRedirectUrl();
                // This is a prefix match, so the success address followed by a query still counts,
                // and that page is not loaded.
                if (redirectUrl != null && request.getUrl().toString().startsWith(redirectUrl)) {
                    onVerified();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageClient.onPageFinished(view, url);
            }
        };
    }

    private void onVerified() {
        logger.info("Web verification completed");
        // verifiedResult is set only here, so closing the screen any other way broadcasts nothing.
        verifiedResult = new Intent();
        // A screen opened without extras returns an empty intent.
        if (getIntent().getExtras() != null) {
            verifiedResult.putExtras(getIntent().getExtras());
        }
        setResult(RESULT_OK, verifiedResult);
        finish();
    }

    /**
     * The result goes out once the screen below is started again, so its receiver gets it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast extra defaults to true, so results are broadcast unless the opener turned
        // it off.
        if (verifiedResult != null && getIntent().getBooleanExtra(EXTRA_BROADCAST_RESULTS, true)) {
            Intent broadcast = new Intent(ACTION_VERIFICATION_RESULT);
            // The broadcast carries the same extras as the result.
            broadcast.putExtras(verifiedResult);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }
}
