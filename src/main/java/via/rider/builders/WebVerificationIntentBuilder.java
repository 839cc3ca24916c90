/*
 * Collects a web verification response and the rider's signup context through chained setters.
 * build then packs all of them into extras of an intent for WebVerificationActivity. Any setter
 * may be skipped; its extra is then put as null, or as false for signup. The response is added
 * whole, and its URL, title and success redirect are also copied into the base web view extras.
 */
package via.rider.builders;

import android.content.Context;
import android.content.Intent;

import via.rider.activities.BaseWebViewActivity;
import via.rider.activities.EnterVerificationCodeActivity;
import via.rider.activities.WebVerificationActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.response.WebVerificationResponse;

/**
 * Builds the intent of the web page where the rider adds a payment method or verifies the
 * account, from the server's web verification response.
 */
public class WebVerificationIntentBuilder {

    /**
     * These keys are private here, so whatever reads them must spell them exactly the same.
     */
    private static final String EXTRA_PERSONA_ID = "via.rider.activities.WebVerificationActivity.EXTRA_PERSONA_ID";
    private static final String EXTRA_IS_SIGNUP = "via.rider.activities.WebVerificationActivity.EXTRA_IS_SIGNUP";
    private static final String EXTRA_ACCESS_FROM_SCREEN = "via.rider.activities.WebVerificationActivity.EXTRA_ACCESS_FROM_SCREEN";

    /**
     * Each field stays at its default until its setter runs. build reads the fields as they are
     * when it is called.
     */
    private Context context;
    private WebVerificationResponse response;
    private Long personaId;
    private BillingType billingType;
    private RiderInfo riderInfo;
    private boolean signup;
    private AccessFromScreenEnum accessFromScreen;

    public WebVerificationIntentBuilder withActivity(Context context) {
        this.context = context;
        return this;
    }

    public WebVerificationIntentBuilder withResponse(WebVerificationResponse response) {
        this.response = response;
        return this;
    }

    public WebVerificationIntentBuilder withPersonaId(Long personaId) {
        this.personaId = personaId;
        return this;
    }

    public WebVerificationIntentBuilder withBillingType(BillingType billingType) {
        this.billingType = billingType;
        return this;
    }

    public WebVerificationIntentBuilder withRiderInfo(RiderInfo riderInfo) {
        this.riderInfo = riderInfo;
        return this;
    }

    public WebVerificationIntentBuilder withSignup(boolean signup) {
        this.signup = signup;
        return this;
    }

    public WebVerificationIntentBuilder withAccessFrom(AccessFromScreenEnum accessFromScreen) {
        this.accessFromScreen = accessFromScreen;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, WebVerificationActivity.class);
        intent.putExtra(WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE, response);
        // Without a response the three web view extras are left out, and the response extra itself
        // is put as null.
        if (response != null) {
            intent.putExtra(BaseWebViewActivity.EXTRA_URL_TO_LOAD, response.getUrl());
            intent.putExtra(BaseWebViewActivity.EXTRA_ACTIVITY_TITLE, response.getTitle());
            intent.putExtra(BaseWebViewActivity.EXTRA_REDIRECT_URL, response.getSuccessRedirectUrl());
        }
        // A Long argument picks the Serializable overload of putExtra, so a null persona id is
        // stored as null instead of failing on unboxing.
        intent.putExtra(EXTRA_PERSONA_ID, personaId);
        intent.putExtra(EnterVerificationCodeActivity.EXTRA_BILLING_TYPE, billingType);
        intent.putExtra(EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT, riderInfo);
        intent.putExtra(EXTRA_IS_SIGNUP, signup);
        // The enum goes in as a Serializable, as every Java enum is one.
        intent.putExtra(EXTRA_ACCESS_FROM_SCREEN, accessFromScreen);
        return intent;
    }
}
