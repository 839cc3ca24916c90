/*
 * Watches the login page's navigation and stops it when it reaches the redirect address given in
 * the intent. The rider id and auth token are read from that address and saved as credentials. The
 * splash screen then starts in a new task, marked as after login. If either value is missing, an
 * error is shown with a listener that finishes the screen.
 */
package via.rider.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import via.rider.features.splash.SplashActivityKt;
import via.rider.infra.logging.ViaLogger;

/**
 * The login page of the city's login integration. When the page redirects back to the app, the
 * rider's credentials are taken from the redirect (from its query, or from its fragment when the
 * integration does not answer with a code) and the app starts again as logged in.
 */
public class WebLoginActivity extends BaseWebViewActivity {

    private static final ViaLogger logger = ViaLogger.getLogger(WebLoginActivity.class);

    private static final String EXTRA_RESPONSE_MODE = "via.rider.activities.BaseWebViewActivity.EXTRA_RESPONSE_MODE";
    private static final String EXTRA_IS_AFTER_LOGIN = "via.rider.features.splash.SplashActivity.IS_AFTER_LOGIN_EXTRA";
    private static final String PARAM_RIDER_ID = "id";
    private static final String PARAM_AUTH_TOKEN = "auth_token";

    @Override
    protected boolean shouldShowProgress() {
        return true;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // The parent's client is kept so that its page-finished handling still runs under the
        // wrapper.
        WebViewClient pageClient = super.createWebViewClient();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT_URL);
                // This is a prefix match: any address that begins with the redirect counts as the
                // redirect, whatever follows, and is not loaded.
                if (redirectUrl != null && request.getUrl().toString().startsWith(redirectUrl)) {
                    onRedirect(request.getUrl());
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

    private void onRedirect(Uri redirect) {
        // Parameters come from the fragment only when the response-mode extra is false or absent
        // and a fragment exists. For example, the fragment id=5&auth_token=abc is parsed as the
        // query ?id=5&auth_token=abc.
        Uri parameters = getIntent().getBooleanExtra(EXTRA_RESPONSE_MODE, false) || redirect.getFragment() == null
                ? redirect
                : Uri.parse("?" + redirect.getFragment());
        String riderId = parameters.getQueryParameter(PARAM_RIDER_ID);
        String authToken = parameters.getQueryParameter(PARAM_AUTH_TOKEN);
        if (riderId == null || authToken == null) {
            logger.warning("Login redirect without credentials");
            showError(new Exception("No credentials"), (dialog, which) -> finish());
            return;
        }
        credentialsRepository.saveCredentials(Long.valueOf(riderId), authToken);
        // Clearing the task leaves the splash as the only screen, so back does not return to the
        // login page.
        startActivity(new Intent(this, SplashActivityKt.class)
                .putExtra(EXTRA_IS_AFTER_LOGIN, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
