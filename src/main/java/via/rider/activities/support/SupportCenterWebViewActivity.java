/*
 * Shows a help-center page in the base web-view activity with a progress indicator, and hands
 * mailto and tel links to whichever app handles them instead of loading them. createWebViewClient
 * wraps the client built by the base class: the wrapper decides on link loading itself and passes
 * page-finished events on to the base client.
 */
package via.rider.activities.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import via.rider.activities.BaseWebViewActivity;
import via.rider.infra.logging.ViaLogger;

/**
 * Shows a page of the help center; mail and phone links leave for the apps that handle them.
 */
public class SupportCenterWebViewActivity extends BaseWebViewActivity {

    private static final ViaLogger logger = ViaLogger.getLogger(SupportCenterWebViewActivity.class);

    @Override
    protected boolean shouldShowProgress() {
        return true;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // Built before the wrapper so the wrapper can pass onPageFinished on to it.
        WebViewClient pageClient = super.createWebViewClient();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                if ("mailto".equals(url.getScheme()) || "tel".equals(url.getScheme())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, url));
                    } catch (ActivityNotFoundException e) {
                        logger.warning("No app for " + url.getScheme());
                    }
                    // True even when no app took the link, so the page never tries to load a mail
                    // or phone address itself.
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
}
