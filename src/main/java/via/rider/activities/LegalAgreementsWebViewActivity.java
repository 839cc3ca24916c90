/*
 * Hosts a web view screen for the privacy policy and terms of use, and provides static factories
 * that build the intents to open it. Each factory puts a title and a URL into extras for the base
 * web view activity. Once a page is showing, the custom WebViewClient intercepts navigation. Links
 * to either legal page relaunch this screen with the configured URL and finish the current one.
 * PDF links are reloaded through the Google Docs viewer, and mailto and tel links are passed to
 * other apps as intents. Zoom works through pinch gestures, with no on-screen controls.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import isleofman.rider.R;

import via.rider.infra.logging.ViaLogger;
import via.rider.repository.LocalRiderConfigurationRepository;

public class LegalAgreementsWebViewActivity extends BaseWebViewActivity {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(LegalAgreementsWebViewActivity.class);

    /**
     * Takes the title from string resources and the URL from the configuration repository, then
     * passes both to webViewIntent. termsOfUseIntent builds its intent the same way.
     */
    public static Intent privacyPolicyIntent(Context context, LocalRiderConfigurationRepository configurationRepository) {
        String privacyPolicyTitle = context.getResources().getString(R.string.privacy_policy_title);
        return webViewIntent(context, privacyPolicyTitle, configurationRepository.getPrivacyPolicyLink());
    }

    public static Intent termsOfUseIntent(Context context, LocalRiderConfigurationRepository configurationRepository) {
        String termsOfUserTitle = context.getResources().getString(R.string.terms_of_use_title);
        return webViewIntent(context, termsOfUserTitle, configurationRepository.getTermsOfUseLink());
    }

    public static Intent emailIntent(Context context, String email, String subject, String body, String cc) {
        LOGGER.info("Open email");

        // EXTRA_EMAIL and EXTRA_CC take String arrays, so the recipient and CC are each wrapped in
        // a one-element array. A null cc is stored as a null extra rather than as an array holding
        // null.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] {cc});

        // The message/rfc822 type limits the choice of handlers to apps that accept email
        // messages.
        emailIntent.setType("message/rfc822");

        return emailIntent;
    }

    public static Intent webViewIntent(Context context, String title, String urlToLoad) {
        Intent intent = new Intent(context, LegalAgreementsWebViewActivity.class);

        // The extra keys are spelled out as literal strings in the BaseWebViewActivity namespace.
        // Whatever reads them must use exactly the same strings.
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", title);
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", urlToLoad);

        return intent;
    }

    public void openPrivacyPolicy() {
        LOGGER.info("Open privacy policy");

        // Opens a fresh instance with the configured link and finishes the current one, so
        // pressing back does not return to the page that held the link.
        launchActivity(privacyPolicyIntent(this, localRiderConfigurationRepository));
        finish();
    }

    public void openTermsOfUse() {
        LOGGER.info("Open terms of use");

        launchActivity(termsOfUseIntent(this, localRiderConfigurationRepository));
        finish();
    }

    @Override
    protected boolean shouldEnableZoom() {
        return true;
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);

        // Pinch zoom comes from the built-in controls, while setDisplayZoomControls(false) hides
        // the on-screen zoom buttons.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For an empty URL, the client is detached so later navigations in this web view
                // are no longer intercepted, and the default handling decides the load.
                if (TextUtils.isEmpty(url)) {
                    getWebView().setWebViewClient(null);
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.contains("http://legal.example/privacy-policy")) {
                    openPrivacyPolicy();
                    return true;
                } else if (url.contains("http://legal.example/terms-of-use")) {
                    openTermsOfUse();
                    return true;
                } else if (url.contains(".pdf")) {
                    // Uri.encode percent-escapes the whole target URL, turning ':' into %3A and
                    // '/' into %2F, so it fits in the viewer's url query parameter.
                    getWebView().loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // MailTo.parse splits the mailto URI into its to, subject, body and cc parts,
                    // which feed emailIntent.
                    MailTo mailTo = MailTo.parse(url);
                    Intent emailIntent = emailIntent(LegalAgreementsWebViewActivity.this, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                    startActivity(emailIntent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(callIntent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The subclass hook handlePageFinished runs before the default handling, and the
                // progress indicator is hidden last.
                handlePageFinished(url);
                super.onPageFinished(view, url);
                showProgress(false);
            }
        };
    }

    @Override
    protected boolean shouldShowProgress() {
        return true;
    }
}
