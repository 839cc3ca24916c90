package via.rider.features.authentication.login;

import android.content.Context;

import dagger.hilt.EntryPoint;
import dagger.hilt.EntryPoints;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Sends verification codes to the rider's phone: on log-in, on sign-up, on a change of number,
 * and again when the rider asks for a new code (by SMS or by a call). The activity component
 * implements it; its LoginInteractor sends the requests.
 */
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface PhoneVerificationService {

    LoginInteractor getLoginInteractor();

    /**
     * The context must be an activity with a generated component.
     */
    static PhoneVerificationService getInstance(Context context) {
        return EntryPoints.get(context, PhoneVerificationService.class);
    }

    default void requestVerificationCode(String phoneNumber, String countryPhoneCode, VerificationType verificationType,
                                         ResponseListener<VerificationResponse> responseListener, ErrorListener errorListener) {
        getLoginInteractor().requestVerificationCode(phoneNumber, countryPhoneCode, verificationType, responseListener, errorListener);
    }

    /**
     * Asks for a new code for the number whose code the rider is entering.
     */
    default void requestCode(String phoneNumber, String countryPhoneCode, VerificationType verificationType,
                             ResponseListener<VerificationResponse> responseListener, ErrorListener errorListener) {
        requestVerificationCode(phoneNumber, countryPhoneCode, verificationType, responseListener, errorListener);
    }

    /**
     * Sends the first code to the number of a new account.
     */
    default void sendVerificationCode(String phoneNumber, String countryPhoneCode, VerificationType verificationType,
                                      ResponseListener<VerificationResponse> responseListener, ErrorListener errorListener) {
        requestVerificationCode(phoneNumber, countryPhoneCode, verificationType, responseListener, errorListener);
    }
}
