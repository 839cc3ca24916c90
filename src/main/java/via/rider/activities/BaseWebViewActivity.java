/*
 * Loads the page named by the intent extras into a web view with JavaScript and DOM storage on.
 * Subclasses shape it through hooks: the URL, the web settings, the page client, zoom, whether
 * progress shows, and a callback after each page. Back steps through the page history before it
 * closes the screen.
 */
package via.rider.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import isleofman.rider.R;

/**
 * Shows a web page, given by the intent, under the screen's toolbar and its title.
 */
public abstract class BaseWebViewActivity extends BaseToolbarActivity {

    public static final String EXTRA_URL_TO_LOAD = "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD";
    public static final String EXTRA_ACTIVITY_TITLE = "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE";
    public static final String EXTRA_REDIRECT_URL = "via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL";

    /**
     * Null until onCreate finds it, which is why onBackPressed checks it.
     */
    private WebView webView;

    @Override
    public int getLayoutRes() {
        return R.layout.web_content;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent's title is set after super.onCreate, so a non-empty one replaces any title
        // taken from the rider configuration. An empty or missing one leaves that title in place.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        webView = findViewById(R.id.webview);
        // Settings and the client are set before loadUrl, so they hold for the first page too.
        configureWebView(webView);
        webView.setWebViewClient(createWebViewClient());
        String url = getUrlToLoad();
        // With a null or empty URL nothing loads and progress is never shown.
        if (!TextUtils.isEmpty(url)) {
            if (shouldShowProgress()) {
                showProgress(true);
            }
            webView.loadUrl(url);
        }
    }

    protected WebView getWebView() {
        return webView;
    }

    @Nullable
    protected String getUrlToLoad() {
        return getIntent().getStringExtra(EXTRA_URL_TO_LOAD);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(shouldEnableZoom());
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                handlePageFinished(url);
                super.onPageFinished(view, url);
                showProgress(false);
            }
        };
    }

    /**
     * Called when a page finished loading.
     */
    protected void handlePageFinished(String url) {
    }

    protected boolean shouldEnableZoom() {
        return false;
    }

    protected boolean shouldShowProgress() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while there is one; only then does the screen close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
