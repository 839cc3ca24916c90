/*
 * Reports a sign-in: identifies the rider to mParticle when its instance exists, then logs an
 * authentication event through AnalyticsTracker with the screen and the login type's value.
 */
package via.rider.util;

import android.content.Context;

import com.mparticle.MParticle;
import com.mparticle.identity.IdentityApiRequest;

import via.rider.analytics.AnalyticsTracker;
import via.rider.analytics.logs.authentication.AuthenticationAnalyticsLog;
import via.rider.model.MParticleLoginType;

public class SignInTracker {

    /**
     * Identifies the rider to mParticle by rider id and email, and logs the sign-in from the
     * given screen.
     */
    public static void trackLogin(Context context, MParticleLoginType loginType, String email, String riderId, String screenName) {
        MParticle mParticle = MParticle.getInstance();
        // When mParticle has no instance, identifying is skipped, but the authentication log below
        // is still sent.
        if (mParticle != null) {
            // Starts from an empty user, so the identity carries only the rider id and email given
            // here.
            mParticle.Identity().login(IdentityApiRequest.withEmptyUser()
                    .customerId(riderId)
                    .email(email)
                    .build());
        }
        AnalyticsTracker.getInstance(context).trackAnalyticsLog(
                new AuthenticationAnalyticsLog(screenName, loginType.getValue(), "null"));
    }
}
