/*
 * Sends two rider account requests: one asks the server for a phone verification code, and one
 * logs in with e-mail and password. Each public method first asks the AuthenticationClient for a
 * token under the action name in the companion. Only inside that callback does it read the city
 * id, client details and other values, build the request, and send it. The caller's response and
 * error listeners go straight to the request. The token, which may be null, is placed in the body
 * under recaptcha_token.
 */
package via.rider.features.authentication.login

import via.rider.features.authentication.AuthenticationClient
import via.rider.features.city.CityRepository
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.verification.VerificationType
import via.rider.frontend.request.RiderBaseRequest
import via.rider.frontend.response.LoginResponse
import via.rider.frontend.response.VerificationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.ClientUtil

/**
 * Asks the server to send a verification code to a phone number, by SMS or by a call, and logs a
 * rider in by e-mail and password. Each request carries the authentication client's token for the
 * attempt.
 */
class LoginInteractor(
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityRepository,
    private val clientUtil: ClientUtil,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val authenticationClient: AuthenticationClient,
) {

    /**
     * Nothing is sent until the token callback runs. If the client never calls onToken, no request
     * goes out and neither listener fires. RecaptchaAuthenticationClient calls it at once with
     * null.
     */
    fun requestVerificationCode(
        phoneNumber: String,
        countryPhoneCode: String,
        verificationType: VerificationType,
        responseListener: ResponseListener<VerificationResponse>,
        errorListener: ErrorListener,
    ) {
        // who_am_i is null when no credentials are stored, and code_length is null when there is
        // no phone verification configuration. Both values, like the city id and client details,
        // are read when the token arrives, not when this method is called.
        authenticationClient.requestToken(RECAPTCHA_ACTION) { token ->
            RequestVerificationCodeRequest(
                credentialsRepository.credentials.orElse(null),
                phoneNumber,
                countryPhoneCode,
                verificationType,
                cityRepository.getCityId(),
                localRiderConfigurationRepository.phoneVerificationConfigurations?.codeLength,
                clientUtil.getClientDetails(),
                token,
                responseListener,
                errorListener,
            ).send()
        }
    }

    fun login(
        email: String,
        password: String,
        responseListener: ResponseListener<LoginResponse>,
        errorListener: ErrorListener,
    ) {
        // Unlike the code request, the log-in body carries no stored credentials, only the e-mail,
        // password, city and client details.
        authenticationClient.requestToken(RECAPTCHA_ACTION) { token ->
            LoginRequest(email, password, cityRepository.getCityId(), clientUtil.getClientDetails(), token, responseListener, errorListener).send()
        }
    }

    private class LoginRequest(
        email: String,
        password: String,
        cityId: Long,
        clientDetails: ClientInfo,
        recaptchaToken: String?,
        responseListener: ResponseListener<LoginResponse>,
        errorListener: ErrorListener,
    ) : RiderBaseRequest<LoginResponse, Map<String, Any?>>(
        LoginResponse::class.java, responseListener, errorListener
    ) {
        /**
         * linkedMapOf keeps the insertion order of the keys. A null token still leaves a
         * recaptcha_token entry mapped to null rather than removing the key.
         */
        private val body = linkedMapOf(
            "email" to email,
            "password" to password,
            "city_id" to cityId,
            "client_details" to clientDetails,
            "recaptcha_token" to recaptchaToken,
        )

        override fun getPath(): String = "/account/rider/login"

        override fun getBody(): Map<String, Any?> = body
    }

    /**
     * The request identifies the rider by the stored WhoAmI, if any, along with the number,
     * country code and whether the code comes by SMS or by a call.
     */
    private class RequestVerificationCodeRequest(
        whoAmI: WhoAmI?,
        phoneNumber: String,
        countryPhoneCode: String,
        verificationType: VerificationType,
        cityId: Long,
        codeLength: Int?,
        clientDetails: ClientInfo,
        recaptchaToken: String?,
        responseListener: ResponseListener<VerificationResponse>,
        errorListener: ErrorListener,
    ) : RiderBaseRequest<VerificationResponse, Map<String, Any?>>(
        VerificationResponse::class.java, responseListener, errorListener
    ) {
        /**
         * Same ordering as the log-in body, and null whoAmI, codeLength or token values stay in
         * the map as null entries.
         */
        private val body = linkedMapOf(
            "who_am_i" to whoAmI,
            "phone_number" to phoneNumber,
            "country_phone_code" to countryPhoneCode,
            "verification_type" to verificationType,
            "city_id" to cityId,
            "code_length" to codeLength,
            "client_details" to clientDetails,
            "recaptcha_token" to recaptchaToken,
        )

        override fun getPath(): String = "/account/rider/phone/send_code"

        override fun getBody(): Map<String, Any?> = body
    }

    private companion object {
        /**
         * Both the log-in and the verification-code request ask for a token under this one action
         * name, so the authentication client cannot tell the two apart.
         */
        const val RECAPTCHA_ACTION = "login"
    }
}
